/*
 * Checked exception with no fields or constructors of its own; its type alone carries the meaning.
 */
package com.fenrorel.phonecn.exception;

public class CmdCallBackException extends Exception {
}
