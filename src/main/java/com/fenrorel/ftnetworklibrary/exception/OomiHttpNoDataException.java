/*
 * Checked exception with one fixed message for a response that has no data where data is expected.
 */
package com.fenrorel.ftnetworklibrary.exception;

public class OomiHttpNoDataException extends OomiException {

    public OomiHttpNoDataException() {
        super("Oomi http return Illegal data, should have data, but no data");
    }
}
