/*
 * Pairs an auid with a refresh token; both are set through setters and never read back here.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

import java.io.Serializable;

/**
 * Request for a new access token.
 */
public class RefreshTokenForm implements Serializable {
    private String auid;
    private String refreshToken;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
