/*
 * Holds one condition record as plain fields with getters and setters and no logic of its own.
 * Extending DataSupport lets it be stored and loaded, so each private field describes a stored
 * value. It points at other records only through String keys such as IQId and deviceUUID, and
 * nothing here checks that those records exist.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class ConditionInfo extends DataSupport {
    /**
     * Nothing here assigns this id or makes it unique, so callers must supply it.
     */
    private String conditionID;
    private String conditionsName;
    private String IQId;
    private String serialNumber;
    /**
     * The three time fields are plain Strings, so whatever format the caller writes is kept as is
     * and is never parsed or compared here.
     */
    private String AddTime;
    private String DeleteTime;
    private String EditTime;
    private String ConditionsStatus;
    private String ConditionsRemarks;
    /**
     * Left at the int default of 0 when never set, so all unordered records share 0.
     */
    private int orderID;
    /**
     * Setting it to true removes nothing, and deleteTime is not filled along with it. Its
     * accessors are named isDelete and setDelete rather than following the field name.
     */
    private boolean isDelete;
    private String deviceUUID;

    public String getConditionID() {
        return conditionID;
    }

    public void setConditionID(String conditionID) {
        this.conditionID = conditionID;
    }

    public String getConditionsName() {
        return conditionsName;
    }

    public void setConditionsName(String conditionsName) {
        this.conditionsName = conditionsName;
    }

    public String getIQId() {
        return IQId;
    }

    public void setIQId(String IQId) {
        this.IQId = IQId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        DeleteTime = deleteTime;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String editTime) {
        EditTime = editTime;
    }

    public String getConditionsStatus() {
        return ConditionsStatus;
    }

    public void setConditionsStatus(String conditionsStatus) {
        ConditionsStatus = conditionsStatus;
    }

    public String getConditionsRemarks() {
        return ConditionsRemarks;
    }

    public void setConditionsRemarks(String conditionsRemarks) {
        ConditionsRemarks = conditionsRemarks;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }
}
