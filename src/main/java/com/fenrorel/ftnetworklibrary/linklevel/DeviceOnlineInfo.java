package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Whether a node answered the online check.
 */
public class DeviceOnlineInfo implements Serializable {
    private String online;

    public String getOnline() {
        return online;
    }
}
