package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Request for a code sent to an e-mail address.
 */
public class RegisterByEmailSendEmailForm implements Serializable {
    private String email;
    private String language;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
