/*
 * Describes one property of a resource type (name, unit, data type, read-only flag, value range
 * and description) plus a delete flag, insert, update and delete times, and an active flag. All
 * are Strings with plain accessors, stored through DataSupport. Because every value is text,
 * callers must parse ranges and flags themselves before using them.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class ResTypeProperty extends DataSupport {
    /**
     * Several properties can share one resource type id; nothing here makes the pair of type id
     * and property name unique.
     */
    private String resTypeID;//资源type
    private String resTypeProName; //资源type属性名称
    private String resTypeProUnit; //对应属性单位值
    /**
     * Names the type of the property's values as text; the min and max below are not converted to
     * that type here.
     */
    private String resTypeProDataType; //属性值数据类型
    /**
     * This class does not consult the flag, so every setter writes regardless of its value.
     */
    private String resTypeProIsReadOnly; //是否只读
    /**
     * The bounds are Strings, so comparing them as text gives the wrong order: "9" sorts after
     * "10". Parse both bounds and the value before checking that the value lies between them.
     */
    private String resTypeProMaxValue;
    private String resTypeProMinValue;
    private String resTypeProDes; //属性描述
    /**
     * Deletion is recorded by deleteflag and deleteTime, and activity by isActive; the class keeps
     * no rule linking them.
     */
    private String deleteflag;
    private String insertTime;
    private String updateTime;
    private String deleteTime;
    private String isActive;

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }

    public String getResTypeProName() {
        return resTypeProName;
    }

    public void setResTypeProName(String resTypeProName) {
        this.resTypeProName = resTypeProName;
    }

    public String getResTypeProUnit() {
        return resTypeProUnit;
    }

    public void setResTypeProUnit(String resTypeProUnit) {
        this.resTypeProUnit = resTypeProUnit;
    }

    public String getResTypeProDataType() {
        return resTypeProDataType;
    }

    public void setResTypeProDataType(String resTypeProDataType) {
        this.resTypeProDataType = resTypeProDataType;
    }

    public String getResTypeProIsReadOnly() {
        return resTypeProIsReadOnly;
    }

    public void setResTypeProIsReadOnly(String resTypeProIsReadOnly) {
        this.resTypeProIsReadOnly = resTypeProIsReadOnly;
    }

    public String getResTypeProMaxValue() {
        return resTypeProMaxValue;
    }

    public void setResTypeProMaxValue(String resTypeProMaxValue) {
        this.resTypeProMaxValue = resTypeProMaxValue;
    }

    public String getResTypeProMinValue() {
        return resTypeProMinValue;
    }

    public void setResTypeProMinValue(String resTypeProMinValue) {
        this.resTypeProMinValue = resTypeProMinValue;
    }

    public String getResTypeProDes() {
        return resTypeProDes;
    }

    public void setResTypeProDes(String resTypeProDes) {
        this.resTypeProDes = resTypeProDes;
    }

    public String getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(String deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
