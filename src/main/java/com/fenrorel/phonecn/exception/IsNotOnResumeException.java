/*
 * Checked exception offering the standard no-message and message constructors, both passed
 * straight to Exception.
 */
package com.fenrorel.phonecn.exception;

public class IsNotOnResumeException extends Exception {

    public IsNotOnResumeException() {
        super();
    }

    public IsNotOnResumeException(String message) {
        super(message);
    }
}
