/*
 * Read-only reply with the offered version, a forced-update flag, a download URL, a username and a
 * password. There are no setters, so the values come only from code that fills the fields
 * directly.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * The newest app version the server offers, and where to download it.
 */
public class AppVersionInfo implements Serializable {
    private String swVersion;
    /**
     * Primitive boolean, so it is false unless set.
     */
    private boolean forceUpdate;
    private String firmwareUrl;
    private String username;
    private String password;

    public String getSwVersion() {
        return swVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
