/*
 * Checked exception with no state of its own, distinguished only by its type.
 */
package com.fenrorel.phonecn.exception;

public class GetGateWayVersionException extends Exception {
}
