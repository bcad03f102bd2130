// A stand-in for the EZviz open SDK's BaseException (the cameras and their cloud are not rebuilt).
package com.videogo.exception;

/**
 * Thrown by the cloud calls of EZOpenSDK; carries the SDK's error code.
 */
public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
