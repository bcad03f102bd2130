// A stand-in for the EZviz open SDK's BaseException (the cameras and their cloud are not rebuilt).
package com.videogo.exception;

/**
 * Thrown by the cloud calls of EZOpenSDK.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
