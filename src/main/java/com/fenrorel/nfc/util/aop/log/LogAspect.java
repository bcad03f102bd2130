/*
 * Declares a public class with no fields, methods or annotations.
 */
package com.fenrorel.nfc.util.aop.log;

public class LogAspect {
}
