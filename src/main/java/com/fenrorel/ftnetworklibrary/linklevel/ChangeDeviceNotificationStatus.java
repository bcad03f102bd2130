/*
 * Holds an auid, device UUID, sn and a pushable value, all setter-only Strings.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to switch a device's notifications on or off.
 */
public class ChangeDeviceNotificationStatus implements Serializable {
    private String auid;
    private String deviceUuid;
    private String sn;
    /**
     * A String rather than a boolean, so the caller chooses the exact text that is sent for on and
     * off.
     */
    private String pushable;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setPushable(String pushable) {
        this.pushable = pushable;
    }
}
