package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Check of the code sent to an e-mail address.
 */
public class RegisterByEmailValidateEmailForm implements Serializable {
    private String email;
    private String code;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
