/*
 * Serializable record of one widget tied to a device: IDs, group and resource references, desktop,
 * template, learn and delete flags, and timestamp strings, all exposed through plain accessors.
 * Java serialization writes every non-transient instance field, so each field declared here
 * becomes part of the serialized form.
 */
package com.fenrorel.entities.ui;

import java.io.Serializable;

public class WidgetAndDeviceInfoSerializable implements Serializable {

    /**
     * Fixed version ID: streams written earlier still deserialize after fields are added only
     * while this value stays the same, and changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int devGroupID;
    private int id;
    private String relationID;
    private String relationName;
    private String widgetID;
    private String devResId;
    private String serialNumber;
    /**
     * Its accessors are isOnDeskTop and setOnDeskTop, following the bean convention of dropping
     * the is prefix from the setter name.
     */
    private boolean isOnDeskTop;
    /**
     * Deletion is held both as this string and as the boolean deleteflag; they are set separately
     * and nothing here keeps them in agreement.
     */
    private String isDelete;
    private boolean isTemplate;
    private boolean deleteflag;
    /**
     * Insert, delete and update times are plain strings, so no format or ordering is enforced
     * here.
     */
    private String insertTime;
    private String deleteTime;
    private String updateTime;
    /**
     * Capitalized field name; the accessors are still getStatus and setStatus.
     */
    private String Status;
    private String model;
    /**
     * One string rather than a collection; any list structure inside it is up to whoever writes
     * and reads it.
     */
    private String resourceList;
    /**
     * Its accessors are isLearn and setLearn, again without the is prefix on the setter.
     */
    private boolean isLearn;

    public int getDevGroupID() {
        return devGroupID;
    }

    public void setDevGroupID(int devGroupID) {
        this.devGroupID = devGroupID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelationID() {
        return relationID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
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

    public boolean isOnDeskTop() {
        return isOnDeskTop;
    }

    public void setOnDeskTop(boolean onDeskTop) {
        isOnDeskTop = onDeskTop;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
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

    public String getResourceList() {
        return resourceList;
    }

    public void setResourceList(String resourceList) {
        this.resourceList = resourceList;
    }

    public boolean isLearn() {
        return isLearn;
    }

    public void setLearn(boolean learn) {
        isLearn = learn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDevResId() {
        return devResId;
    }

    public void setDevResId(String devResId) {
        this.devResId = devResId;
    }
}
