/*
 * Checked exception carrying an error code and a note, both also joined into the message as "Oomi
 * Http Request Error: " + code + " " + message.
 */
package com.fenrorel.ftnetworklibrary.exception;

import android.support.annotation.NonNull;

public class OomiHttpCodeException extends OomiException {
    private String code = "";
    private String note = "";

    public OomiHttpCodeException(@NonNull String errorCode, String message) {
        super("Oomi Http Request Error: " + errorCode + " " + message);
        this.code = errorCode;
        // A null message gives an empty note, while the text built above still reads null.
        note = message == null ? "" : message;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }
}
