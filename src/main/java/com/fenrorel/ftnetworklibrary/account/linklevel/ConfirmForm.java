/*
 * Holds a phone number with its country code, a credential and a new password as four Strings.
 * They are set one by one, and there are no getters to read them back.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Request to set a new password after a phone code check.
 */
public class ConfirmForm implements Serializable {
    private String phone;
    private String phoneCountryCode;
    /**
     * Sent next to the password as a field of its own; RegisterByPhoneAccountForm carries the same
     * four fields.
     */
    private String credential;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
