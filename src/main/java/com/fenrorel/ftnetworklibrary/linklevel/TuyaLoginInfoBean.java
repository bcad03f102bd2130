package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Where to sign in to Tuya and where it sends the user back.
 */
public class TuyaLoginInfoBean implements Serializable {
    private String loginUrl;
    private String redirectUri;

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
