/*
 * Holds a group of IQ records by id and name, with add, edit and delete times as Strings, an int
 * order number and a delete flag, all stored through DataSupport. IQInfo refers to a group through
 * a field of the same name, iqGroupID.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class IQGroupInfo extends DataSupport {
    private String iqGroupID;
    private String iqGroupName;
    private String addTime;
    private String editTime;
    private String deleteTime;
    /**
     * Defaults to 0 if never set; nothing here keeps the numbers unique or contiguous.
     */
    private int orderID;
    /**
     * Setting this does not fill deleteTime; the two are set separately.
     */
    private boolean isDelete;

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getIqGroupID() {
        return iqGroupID;
    }

    public void setIqGroupID(String iqGroupID) {
        this.iqGroupID = iqGroupID;
    }

    public String getIqGroupName() {
        return iqGroupName;
    }

    public void setIqGroupName(String iqGroupName) {
        this.iqGroupName = iqGroupName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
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
