package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * The new access token from a refresh.
 */
public class RefreshTokenInfo implements Serializable {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
