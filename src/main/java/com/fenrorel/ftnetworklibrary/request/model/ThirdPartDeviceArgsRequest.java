/*
 * Write-only scan request carrying auid, a home id, a model, a device uuid and name, and an IP
 * address. Setters store each value as given, so any field the caller skips stays null.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import java.io.Serializable;

/**
 * Request to scan for third-party devices.
 */
public class ThirdPartDeviceArgsRequest implements Serializable {
    private String auid;
    private String homeId;
    private String model;
    private String deviceUuid;
    private String deviceName;
    /**
     * Kept as a String; nothing here checks that it is a well-formed address.
     */
    private String ipAddress;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
