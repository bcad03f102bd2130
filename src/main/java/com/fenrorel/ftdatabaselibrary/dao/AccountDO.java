/*
 * Stored account record holding identifiers, access and refresh tokens, login state, login name,
 * password, display name and update time. As a DataSupport subclass, its fields are what that base
 * class persists. Only the access token, login flag, login name, password and update time can be
 * changed here. The auid, accountId, username, email, refresh token and display name only have
 * getters.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class AccountDO extends DataSupport {
    private long updateTime;
    private String auid;
    private int accountId;
    private String accountAccessToken;
    private String username;
    private String email;
    private String accountRefreshToken;
    /**
     * Set only through setLogin and never read in this class, since no getter exists for it.
     */
    private boolean isLogin;
    private String loginName;
    private String password;
    private String displayName;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuid() {
        return auid;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountAccessToken() {
        return accountAccessToken;
    }

    public void setAccountAccessToken(String accountAccessToken) {
        this.accountAccessToken = accountAccessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountRefreshToken() {
        return accountRefreshToken;
    }

    public void setLogin(boolean login) {
        this.isLogin = login;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }
}
