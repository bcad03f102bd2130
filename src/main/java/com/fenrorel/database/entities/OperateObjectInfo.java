/*
 * Stores one object of an operation (id, content, remarks, owning operation id, name and an active
 * flag) as Strings with plain accessors, persisted through DataSupport. OperateObjectResetInfo
 * declares exactly the same fields as a separate type, so values are never shared between the two
 * automatically.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class OperateObjectInfo extends DataSupport{
    private String operateObjectID;
    private String operateContent;
    private String operateRemarks;
    /**
     * Holds the owning operation's key as text; no link is checked here.
     */
    private String operateID;
    private String operateName;
    /**
     * The active flag is held as a String, so callers decide how true and false are spelled.
     */
    private String isActive;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getOperateObjectID() {
        return operateObjectID;
    }

    public void setOperateObjectID(String operateObjectID) {
        this.operateObjectID = operateObjectID;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public void setOperateContent(String operateContent) {
        this.operateContent = operateContent;
    }

    public String getOperateRemarks() {
        return operateRemarks;
    }

    public void setOperateRemarks(String operateRemarks) {
        this.operateRemarks = operateRemarks;
    }

    public String getOperateID() {
        return operateID;
    }

    public void setOperateID(String operateID) {
        this.operateID = operateID;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }
}
