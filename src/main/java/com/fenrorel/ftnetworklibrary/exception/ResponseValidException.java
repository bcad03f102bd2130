/*
 * Unchecked exception holding only a message, so callers need not declare or catch it.
 */
package com.fenrorel.ftnetworklibrary.exception;

public class ResponseValidException extends RuntimeException {

    public ResponseValidException(String message) {
        super(message);
    }

}
