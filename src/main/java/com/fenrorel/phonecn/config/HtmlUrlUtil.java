/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrorel.phonecn.config;

public class HtmlUrlUtil {
}
