/*
 * Checked base exception; the no-argument form uses a fixed class-name message.
 */
package com.fenrorel.ftnetworklibrary.exception;

public class OomiException extends Exception {
    public OomiException() {
        super("OomiException");
    }

    public OomiException(String err) {
        super(err);
    }
}
