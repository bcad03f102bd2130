/*
 * Mutable holder of nine strings about one account (accountId, auid, name, email, accountRank,
 * touchToken, touchUuid, cubeSn and isLogin), all set and read through plain accessors with no
 * checks.
 */
package com.fenrorel.linklevel.entities;

/**
 * The cloud account bound to the gateway.
 */
public class UserInfo {
    /**
     * Every field is a String and null until set; even isLogin is text, not a boolean.
     */
    private String accountId;
    private String auid;
    private String name;
    private String email;
    private String accountRank;
    private String touchToken;
    private String touchUuid;
    private String cubeSn;
    private String isLogin;

    /**
     * accountId and auid are separate strings; this class does not relate or check them against
     * each other.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountRank() {
        return accountRank;
    }

    public void setAccountRank(String accountRank) {
        this.accountRank = accountRank;
    }

    public String getTouchToken() {
        return touchToken;
    }

    public void setTouchToken(String touchToken) {
        this.touchToken = touchToken;
    }

    public String getTouchUuid() {
        return touchUuid;
    }

    public void setTouchUuid(String touchUuid) {
        this.touchUuid = touchUuid;
    }

    public String getCubeSn() {
        return cubeSn;
    }

    public void setCubeSn(String cubeSn) {
        this.cubeSn = cubeSn;
    }

    public String getIsLogin() {
        return isLogin;
    }

    /**
     * Any string, or null, is accepted; the class does not turn it into a login state.
     */
    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
