/*
 * Holds a scene group's id and name, add and edit times as Strings, an int order number and a
 * delete flag, with plain accessors and DataSupport storage. Unlike IQGroupInfo, it has no delete
 * time, so deletion is recorded only by the flag.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class SceneGroupInfo extends DataSupport {
    private String sceneGroupID;
    private String sceneGroupName;
    private String addTime;
    private String editTime;
    /**
     * Defaults to 0 until set, and uniqueness is not enforced.
     */
    private int orderID;
    /**
     * Stays false for new objects until setDelete is called.
     */
    private boolean isDelete;

    public String getSceneGroupID() {
        return sceneGroupID;
    }

    public void setSceneGroupID(String sceneGroupID) {
        this.sceneGroupID = sceneGroupID;
    }

    public String getSceneGroupName() {
        return sceneGroupName;
    }

    public void setSceneGroupName(String sceneGroupName) {
        this.sceneGroupName = sceneGroupName;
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
