/*
 * Carries sign-up form data as text: credentials with a repeated password, a device token, profile
 * fields and a cookie. Only getters exist, so nothing in the class fills the fields, and any field
 * that is never set reads as null.
 */
package com.fenrorel.bean;

public class SignUpBean {
    private String password;
    /**
     * Held apart from password, and nothing here compares the two.
     */
    private String rePassword;
    private String devToken;
    private String username;
    private String email;
    private String displayName;
    private String sex;
    private String birthday;
    private String address;
    private String cookie;

    public String getPassword() {
        return password;
    }

    public String getRePassword() {
        return rePassword;
    }

    public String getDevToken() {
        return devToken;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getCookie() {
        return cookie;
    }
}
