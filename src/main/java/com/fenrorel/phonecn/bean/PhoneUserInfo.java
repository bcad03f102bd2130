package com.fenrorel.phonecn.bean;

/**
 * The cloud's login reply: a code and the account.
 */
public class PhoneUserInfo {
    private int code;
    private UserBean data;

    public int getCode() {
        return code;
    }

    public UserBean getData() {
        return data;
    }
}
