/*
 * Holds a login name, password, phone country code and guid, set through setters only. The field
 * is spelled loginname, all in lower case, and any serializer that reads fields directly emits
 * that exact name.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Sign-in with name (e-mail, phone or user name) and password.
 */
public class LoginForm implements Serializable {
    private String loginname;
    private String password;
    private String phoneCountryCode;
    private String guid;

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
