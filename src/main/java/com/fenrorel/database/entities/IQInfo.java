/*
 * Represents one IQ entry: id, name, owning group id, times, a String status, remarks, a working
 * flag, an order number and a delete flag, stored through DataSupport with plain accessors.
 * Condition and operate records point to it through text keys named IQId or IQID.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class IQInfo extends DataSupport{
    private String IQId;
    private String IQName;
    /**
     * Holds the owning IQ group's key as text; the group is not loaded or checked here.
     */
    private String iqGroupID;
    private String AddTime;
    private String EditTime;
    private String DeleteTime;
    /**
     * The status is free text and isWorking is a separate boolean; nothing here keeps the two in
     * agreement.
     */
    private String IQStatus;
    private String iqRemarks;
    private boolean isWorking;
    /**
     * The order number and delete flag default to 0 and false for new objects.
     */
    private int orderID;
    private boolean isDelete;

    public String getIQId() {
        return IQId;
    }

    public void setIQId(String IQId) {
        this.IQId = IQId;
    }

    public String getIQName() {
        return IQName;
    }

    public void setIQName(String IQName) {
        this.IQName = IQName;
    }

    public String getIqRemarks() {
        return iqRemarks;
    }

    public void setIqRemarks(String iqRemarks) {
        this.iqRemarks = iqRemarks;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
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

    public String getIQStatus() {
        return IQStatus;
    }

    public void setIQStatus(String IQStatus) {
        this.IQStatus = IQStatus;
    }

    public String getIqGroupID() {
        return iqGroupID;
    }

    public void setIqGroupID(String iqGroupID) {
        this.iqGroupID = iqGroupID;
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
