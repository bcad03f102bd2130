/*
 * Carries the account and device ids with the hidden value for showing or hiding a device. Only
 * hidden can be read back.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to show or hide a device.
 */
public class DeviceStatus implements Serializable {
    private String auid;
    private String deviceUuid;
    private Integer hidden;
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
