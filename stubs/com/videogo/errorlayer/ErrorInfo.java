// A stand-in for the EZviz open SDK's ErrorInfo (the cameras and their cloud are not rebuilt).
package com.videogo.errorlayer;

/**
 * What went wrong in a player or cloud call: the SDK's numeric error code and a short description.
 */
public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", description='" + description + "'}";
    }
}
