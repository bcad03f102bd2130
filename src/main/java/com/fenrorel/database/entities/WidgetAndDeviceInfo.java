/*
 * Carries one record's values, a widgetID with its serialNumber, desktop flags, times and device
 * fields, in private fields with getters and setters; it extends DataSupport and the only method
 * with logic is toString, which builds a readable dump of every field. Two separate delete markers
 * sit side by side, the String isDelete code and the boolean deleteflag, and nothing in the class
 * keeps them in step.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class WidgetAndDeviceInfo extends DataSupport {

    //桌面项目主表
    private String relationID;
    private String relationName;
    //SuperIQ或房间ID
    private String widgetID;
    //widgetID的所在平台的唯一标识
    private String serialNumber;

    //用于表示SuperIQ是否在桌面项目上显示，默认false，不显示在桌面项目上
    private boolean isOnDeskTop;

    //用户表示记录是不是加到桌面项目的设置记录
    // 0表示其他的同步数据
    // 1表示真实的加到桌面上的记录
    // 2 表示删除该设置桌面上信息的记录
    private String isDelete;
    //是否为模板 true 模板 false 用户自己选择
    private boolean isTemplate;
    //删除标示
    private boolean deleteflag;

    private String insertTime;
    private String deleteTime;
    private String updateTime;

    private String Status;
    /**
     * The resource list is one String; any structure inside it is left to callers.
     */
    private String resourceList;
    /**
     * A primitive boolean exposed as isLearn() and setLearn(), reading false until set.
     */
    private boolean isLearn;

    //当在桌面上的时候只有，卡片才有这个东西
    private int deskTopOrder;
    /**
     * Primitive int, so it reads 0 before setId; toString prints it first.
     */
    private int id;

    /**
     * devGroupID and devModel are plain values with no link checked in this class.
     */
    private int devGroupID;
    private String devModel;

    public String getResourceList() {
        return resourceList;
    }

    public void setResourceList(String resourceList) {
        this.resourceList = resourceList;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public boolean isLearn() {
        return isLearn;
    }

    public void setLearn(boolean learn) {
        isLearn = learn;
    }

    public String getRelationID() {
        return relationID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    /**
     * Returns the code as text, so callers must compare with "0", "1" or "2" through equals, not
     * as numbers; it is null until setIsDelete runs.
     */
    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isOnDeskTop() {
        return isOnDeskTop;
    }

    /**
     * The boolean setters drop the is prefix, as with setOnDeskTop, setTemplate and setLearn.
     */
    public void setOnDeskTop(boolean onDeskTop) {
        isOnDeskTop = onDeskTop;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public boolean isDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(boolean deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeskTopOrder() {
        return deskTopOrder;
    }

    /**
     * Any int is accepted; nothing here enforces the card-only rule noted on the field or keeps
     * orders unique.
     */
    public void setDeskTopOrder(int deskTopOrder) {
        this.deskTopOrder = deskTopOrder;
    }

    public int getDevGroupID() {
        return devGroupID;
    }

    public void setDevGroupID(int devGroupID) {
        this.devGroupID = devGroupID;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    /**
     * Concatenates every field into one line, quoting String fields and leaving numbers and
     * booleans bare; a null String prints as the word null inside quotes, so an unset relationName
     * shows as relationName='null'.
     */
    @Override
    public String toString() {
        return "WidgetAndDeviceInfo{" +
                "id=" + id +
                ", relationID='" + relationID + '\'' +
                ", relationName='" + relationName + '\'' +
                ", widgetID='" + widgetID + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", isOnDeskTop=" + isOnDeskTop +
                ", isDelete='" + isDelete + '\'' +
                ", isTemplate=" + isTemplate +
                ", deleteflag=" + deleteflag +
                ", insertTime='" + insertTime + '\'' +
                ", deleteTime='" + deleteTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", Status='" + Status + '\'' +
                ", resourceList='" + resourceList + '\'' +
                ", isLearn=" + isLearn +
                ", deskTopOrder=" + deskTopOrder +
                ", devGroupID=" + devGroupID +
                ", devModel='" + devModel + '\'' +
                '}';
    }
}
