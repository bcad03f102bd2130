/*
 * Write-only entry naming a device by uuid and name, with a channel and an Integer enable flag.
 * Each setter stores its value as given, with no checks.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import java.io.Serializable;

/**
 * A device one wall switch button controls.
 */
public class MoteInfoDeviceForm implements Serializable {
    private String deviceUuid;
    private String deviceName;
    /**
     * Kept as a String, so the caller converts any numeric channel before calling setChannel.
     */
    private String channel;
    private Integer enable;

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
