/*
 * Holds one record's values in private fields with plain getters and setters, extending
 * DataSupport; the only logic is the field defaults, which decide what a freshly built instance
 * reports before any setter runs.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class WallMoteInfoDB extends DataSupport {

    /**
     * A boxed Integer, so getId() returns null until setId is called, unlike the int devGroupId,
     * which reads 0.
     */
    private Integer id;
    private String serialNumber;
    private String deviceUUID;
    private int  devGroupId;
    private String resID;
    private String resTypeProName;
    /**
     * The oprationID, oprationState, oprationValue and oprationDev fields are all Strings kept as
     * given, with no parsing.
     */
    private String oprationID;
    private String oprationState;
    /**
     * sideType and buttonType are free-form Strings; nothing here limits them to a fixed set of
     * values.
     */
    private String  sideType;
    private String  buttonType;
    private String oprationValue;

    private String oprationDev;
    /**
     * Starts as the text "true", so a new instance counts as active without a setter call;
     * setIsActive can replace it with any String, null included.
     */
    private String isActive = "true";

    public int getDevGroupId() {
        return devGroupId;
    }

    public void setDevGroupId(int devGroupId) {
        this.devGroupId = devGroupId;
    }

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

    public String getOprationState() {
        return oprationState;
    }

    public void setOprationState(String oprationState) {
        this.oprationState = oprationState;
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

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
