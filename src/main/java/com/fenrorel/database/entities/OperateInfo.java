/*
 * Holds one operation: its id, the scene it belongs to, the target device's serial and uuid, the
 * IQ key, three times, status, remarks, an order number and a delete flag. All are read and
 * written through plain accessors and stored through DataSupport. Its fields match ConditionInfo's
 * layout, with a scene key in place of the condition name.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class OperateInfo extends DataSupport{
    private String operateId;
    /**
     * Links the operation to a scene only through this String; no scene object is held or checked.
     */
    private String sceneId;
    private String serialNumber;
    /**
     * Spelled IQID here, with accessors getIQID and setIQID, while ConditionInfo spells it IQId.
     */
    private String IQID;
    private String addTime;
    private String deleteTime;
    private String editTime;
    private String operateStatus;
    private String remarks;
    private int orderID;
    /**
     * Marks the record as deleted without removing it; deleteTime is set separately.
     */
    private boolean isDelete;
    /**
     * Both the serial number and the uuid are kept, and nothing here derives one from the other.
     */
    private String deviceUUID;

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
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

    public String getIQID() {
        return IQID;
    }

    public void setIQID(String IQID) {
        this.IQID = IQID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
}
