/*
 * Declares a public class that has no fields or methods.
 */
package com.fenrorel.phonecn.utils;

public class CollectionUtils {
}
