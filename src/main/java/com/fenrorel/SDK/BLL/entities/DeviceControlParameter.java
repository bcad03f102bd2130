/*
 * Mutable holder for one device-control request: which resource and device it targets, the
 * property, the value and its type, calibration, an operate ID and an active flag. Accessors only
 * read and write fields.
 */
package com.fenrorel.SDK.BLL.entities;

public class DeviceControlParameter {
    private String isActive;
    /**
     * Apart from isActive and operateID, every String field starts as "", so its getter returns an
     * empty string rather than null until a setter replaces it. Passing null to a setter stores
     * null.
     */
    private String resID = "";
    private String resTypeID = "";
    private String deviceSerialNumber = "";
    private String deviceUUID = "";
    private String property = "";
    private String value = "";
    private String calibration = "";
    /**
     * operateID starts null, unlike the ID fields above, which start as "".
     */
    private String operateID;
    private String valueType="";

    /**
     * isActive is a String, not a boolean, so it takes text values, and it starts null.
     */
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCalibration() {
        return calibration;
    }

    public void setCalibration(String calibration) {
        this.calibration = calibration;
    }

    public String getOperateID() {
        return operateID;
    }

    public void setOperateID(String operateID) {
        this.operateID = operateID;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
