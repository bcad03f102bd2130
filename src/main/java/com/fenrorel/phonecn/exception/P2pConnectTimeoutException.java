/*
 * Checked exception with only the implicit constructor; its type alone signals the failure.
 */
package com.fenrorel.phonecn.exception;

public class P2pConnectTimeoutException extends Exception {
}
