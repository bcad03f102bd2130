/*
 * Checked exception that carries a caller-supplied error code, returned by getCode and appended to
 * a fixed prefix in the exception message.
 */
package com.fenrorel.phonecn.exception;

import android.support.annotation.NonNull;

public class BingGateWayVersionException extends Exception {
    private String code = "";

    public BingGateWayVersionException(@NonNull String code) {
        super("Oomi Http Request Error: " + code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
