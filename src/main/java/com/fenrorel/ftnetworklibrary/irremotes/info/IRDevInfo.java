/*
 * Holds a device id and a deviceNameCN string behind plain getters and setters; neither field has
 * a default, so both read as null until set, and no value is checked.
 */
package com.fenrorel.ftnetworklibrary.irremotes.info;

public class IRDevInfo {
    private String deviceId;

    private String deviceNameCN;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNameCN() {
        return deviceNameCN;
    }

    public void setDeviceNameCN(String deviceNameCN) {
        this.deviceNameCN = deviceNameCN;
    }
}
