/*
 * Holds a phone number, its country code and a code as setter-only Strings. The phone pair matches
 * the one in GetCodeForm, so the same values can serve both requests.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Check of the code sent to a phone.
 */
public class ValidateCodeForm implements Serializable {
    private String phone;
    private String phoneCountryCode;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
