/*
 * Carries one record's values in private fields with matching getters and setters; it extends
 * DataSupport and does no validation, conversion or linking of its own.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class TriggerInfo extends DataSupport {
    private String triggerID;
    private String triggerName;
    /**
     * Kept as a String; code that compares it with an int id has to convert one side itself.
     */
    private String IQId;
    private String serialNumber;
    /**
     * The three time fields are plain Strings; no format is enforced here, so parsing and ordering
     * depend on whatever the caller writes.
     */
    private String AddTime;
    private String DeleteTime;
    private String EditTime;
    private String TriggerStatus;
    private String TriggerRemarks;
    private int orderId;
    /**
     * A primitive boolean, so it reads false until setDelete(true) is called; its accessors are
     * named isDelete() and setDelete() rather than getIsDelete().
     */
    private boolean isDelete;
    private String deviceUUID;

    public String getTriggerID() {
        return triggerID;
    }

    public void setTriggerID(String triggerID) {
        this.triggerID = triggerID;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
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

    /**
     * The capitalised fields are assigned without this. because the lower-case parameter name
     * already differs from the field.
     */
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

    public String getTriggerStatus() {
        return TriggerStatus;
    }

    public void setTriggerStatus(String triggerStatus) {
        TriggerStatus = triggerStatus;
    }

    public String getTriggerRemarks() {
        return TriggerRemarks;
    }

    public void setTriggerRemarks(String triggerRemarks) {
        TriggerRemarks = triggerRemarks;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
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
