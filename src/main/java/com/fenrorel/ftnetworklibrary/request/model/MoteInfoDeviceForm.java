package com.fenrorel.ftnetworklibrary.request.model;

import java.io.Serializable;

/**
 * A device one wall switch button controls.
 */
public class MoteInfoDeviceForm implements Serializable {
    private String deviceUuid;
    private String deviceName;
    private Integer channel;
    private Integer enable;

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
