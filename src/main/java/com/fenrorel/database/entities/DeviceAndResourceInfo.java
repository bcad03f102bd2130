/*
 * One stored property of a device resource. DeviceDatabaseImpl writes one row per resID and
 * proName, with value holding a one-entry JSON object built by propertyValue. It finds rows by
 * deviceSN, resID, resTypeID and proName.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DeviceAndResourceInfo extends DataSupport {
    /**
     * This is JSON text, not the bare value, so read it through a JSON parser.
     */
    private String value;
    private String resID;
    private String proName;
    private String resTypeID;
    private String deviceUUID;
    /**
     * Both times are plain text with setters only, and DeviceDatabaseImpl never sets them.
     */
    private String updateTime;
    private String insertTime;
    /**
     * Matches DeviceInfo.serialNumber, and deleteDevice removes rows by this column.
     */
    private String deviceSN;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
