/*
 * Describes a condition as a flat set of String fields (id, IQ key, name, objective id, content,
 * remarks, type, status and three times), read and written through plain accessors. It extends
 * DataSupport for storage. Unlike ConditionInfo, it keeps every value as a String and has no order
 * number or delete flag.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class ConditionsInfo extends DataSupport {
    /**
     * Every field stays null until set, so a newly built object carries no id or time.
     */
    private String ConditionsId;
    private String IQId;
    private String ConditionsName;
    private String ConditionsObjectiveID;
    private String ConditionsContent;
    private String ConditionsRemarks;
    /**
     * Type and status are free-form Strings with no allowed set of values enforced here, so
     * comparisons must match the exact stored text.
     */
    private String ConditionsType;
    private String ConditionsStatus;
    /**
     * The class neither stamps these times on creation nor parses them, so callers choose the
     * format and must keep it the same across AddTime, DeleteTime and EditTime.
     */
    private String AddTime;
    private String DeleteTime;
    private String EditTime;

    public String getConditionsId() {
        return ConditionsId;
    }

    public void setConditionsId(String conditionsId) {
        this.ConditionsId = conditionsId;
    }

    public String getIQId() {
        return IQId;
    }

    public void setIQId(String IQId) {
        this.IQId = IQId;
    }

    public String getConditionsName() {
        return ConditionsName;
    }

    public void setConditionsName(String conditionsName) {
        this.ConditionsName = conditionsName;
    }

    public String getConditionsObjectiveID() {
        return ConditionsObjectiveID;
    }

    public void setConditionsObjectiveID(String conditionsObjectiveID) {
        this.ConditionsObjectiveID = conditionsObjectiveID;
    }

    public String getConditionsContent() {
        return ConditionsContent;
    }

    public void setConditionsContent(String conditionsContent) {
        this.ConditionsContent = conditionsContent;
    }

    public String getConditionsRemarks() {
        return ConditionsRemarks;
    }

    public void setConditionsRemarks(String conditionsRemarks) {
        this.ConditionsRemarks = conditionsRemarks;
    }

    public String getConditionsType() {
        return ConditionsType;
    }

    public void setConditionsType(String conditionsType) {
        this.ConditionsType = conditionsType;
    }

    public String getConditionsStatus() {
        return ConditionsStatus;
    }

    public void setConditionsStatus(String conditionsStatus) {
        this.ConditionsStatus = conditionsStatus;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        this.AddTime = addTime;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.DeleteTime = deleteTime;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String editTime) {
        this.EditTime = editTime;
    }
}
