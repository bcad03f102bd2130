/*
 * Read-only holder for the signed-in account: id, access token, user name, email, phone, country
 * and address, all strings exposed through getters with no setters.
 */
package com.fenrorel.phonecn.bean;

/**
 * The signed-in account, as the cloud's login reply gives it.
 */
public class UserBean {
    private String accountId;
    /**
     * Token of the account, kept as given with no checks in this class.
     */
    private String accountAccessToken;
    private String userName;
    private String email;
    private String phone;
    private String country;
    private String address;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountAccessToken() {
        return accountAccessToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }
}
