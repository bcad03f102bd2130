/*
 * Serializable configuration record that ties a device (serial number and UUID) and one of its
 * resources to a side, a button and an operation described by ID, state, value and target device,
 * plus a DevGroup. Accessors store and return fields unchanged. isActive is the only field with a
 * default value; all others start as null.
 */
package com.fenrorel.linklevel.entities;

import java.io.Serializable;

public class WallMoteInfo implements Serializable {

    private Integer id ;

    private String serialNumber;

    private String deviceUUID;

    private String resID;

    private String resTypeProName;

    /**
     * oprationID, oprationState, oprationValue and oprationDev are independent strings; nothing
     * here keeps them consistent with each other or with resID.
     */
    private String oprationID;

    /**
     * Defaults to the string "true", so a new record counts as active unless setIsActive changes
     * it; a null passed to the setter is stored as is.
     */
    private String isActive="true";

    /**
     * sideType and buttonType are free text; no set of allowed values is enforced here.
     */
    private String sideType;

    private String buttonType;

    private String oprationState;

    private String oprationValue;

    private String oprationDev;

    /**
     * Serializing a WallMoteInfo that holds a DevGroup needs DevGroup to be Serializable too, or
     * writeObject throws NotSerializableException.
     */
    private DevGroup devGroup;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getResTypeProName() {
        return resTypeProName;
    }

    public void setResTypeProName(String resTypeProName) {
        this.resTypeProName = resTypeProName;
    }

    public String getOprationID() {
        return oprationID;
    }

    public void setOprationID(String oprationID) {
        this.oprationID = oprationID;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getSideType() {
        return sideType;
    }

    public void setSideType(String sideType) {
        this.sideType = sideType;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getOprationState() {
        return oprationState;
    }

    public void setOprationState(String oprationState) {
        this.oprationState = oprationState;
    }

    public String getOprationValue() {
        return oprationValue;
    }

    public void setOprationValue(String oprationValue) {
        this.oprationValue = oprationValue;
    }

    public String getOprationDev() {
        return oprationDev;
    }

    public void setOprationDev(String oprationDev) {
        this.oprationDev = oprationDev;
    }

    public DevGroup getDevGroup() {
        return devGroup;
    }

    public void setDevGroup(DevGroup devGroup) {
        this.devGroup = devGroup;
    }
}
