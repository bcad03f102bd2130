/*
 * Stored account row with id, username, email, phone and access token, all as text. It has getters
 * only: nothing in the class assigns the fields, so their values come from loaded rows.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class AccountInfo extends DataSupport {
    private String accountId;
    private String username;
    private String email;
    private String phone;
    private String accountAccessToken;

    public String getAccountId() {
        return accountId;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccountAccessToken() {
        return accountAccessToken;
    }
}
