/*
 * Subclass of OomiHttpCodeException that keeps its own code and note fields, filled the same way,
 * and returns them from overridden getters, so both levels hold equal values.
 */
package com.fenrorel.ftnetworklibrary.exception;

import android.support.annotation.NonNull;

public class OomiTokenRefreshException extends OomiHttpCodeException {
    private String code;
    private String note;

    public OomiTokenRefreshException(@NonNull String errorCode, String message) {
        super(errorCode, message);
        this.code = errorCode;
        // A null message becomes an empty note, matching the parent.
        note = message == null ? "" : message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getNote() {
        return note;
    }
}
