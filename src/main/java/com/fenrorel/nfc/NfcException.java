/*
 * Checked exception for NFC failures that can carry an integer status code alongside the usual
 * message and cause. Every constructor that takes no status code leaves it at -1, so -1 means no
 * code was supplied. The setter lets a caller attach or change the code after construction.
 */
package com.fenrorel.nfc;

/**
 * NFC Custom Exception
 *
 */
public class NfcException extends Exception {
    private static final long serialVersionUID = 475022994858770424L;
    // 错误码
    private int statusCode = -1;

    public NfcException() {
        super();
    }

    public NfcException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    public NfcException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    public NfcException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Exception is a Throwable, so this behaves like the Throwable overload; it is chosen when the
     * argument's static type is Exception.
     */
    public NfcException(Exception exception) {
        super(exception);
    }

    public NfcException(String detailMessage) {
        super(detailMessage);
    }

    public NfcException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NfcException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

    public NfcException(String detailMessage, Exception exception, int statusCode) {
        super(detailMessage, exception);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
