package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Registration by e-mail: set the password once the code was checked.
 */
public class RegisterAccountForm implements Serializable {
    private String email;
    private String credential;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
