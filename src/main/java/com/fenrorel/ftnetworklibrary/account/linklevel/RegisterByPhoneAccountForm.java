/*
 * Holds a phone number, its country code, a credential and a password as four setter-only Strings.
 * This is the same shape as ConfirmForm.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Registration by phone: set the password once the code was checked.
 */
public class RegisterByPhoneAccountForm implements Serializable {
    private String phone;
    private String phoneCountryCode;
    /**
     * Kept apart from the password, and each is set on its own.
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
