/*
 * Checked exception with no fields or constructors beyond the default.
 */
package com.fenrorel.phonecn.exception;

public class P2pConnectException extends Exception {
}
