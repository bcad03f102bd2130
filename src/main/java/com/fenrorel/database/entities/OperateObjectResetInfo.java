/*
 * Matches OperateObjectInfo field for field (id, content, remarks, operation id, name and active
 * flag, all Strings), but as a separate DataSupport type, so its records are stored apart from
 * OperateObjectInfo's. Nothing here copies values between the two, so callers must move each field
 * themselves.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class OperateObjectResetInfo extends DataSupport{
    private String operateObjectID;
    private String operateContent;
    private String operateRemarks;
    /**
     * Holds the owning operation's key as text; it is not checked against any record here.
     */
    private String operateID;
    private String operateName;
    /**
     * A String flag with no allowed values enforced.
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
