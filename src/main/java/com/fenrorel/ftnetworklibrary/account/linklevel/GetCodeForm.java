/*
 * Holds a phone number, its country code and a language, each with a setter and no getter. The
 * same phone pair appears in ValidateCodeForm and ConfirmForm.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Request for a code sent to a phone.
 */
public class GetCodeForm implements Serializable {
    private String phone;
    private String phoneCountryCode;
    private String language;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
