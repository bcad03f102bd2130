/*
 * Holds one record's values as private String fields, each exposed through a plain getter and
 * setter, and extends DataSupport without adding logic.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class TriggerObjectInfo extends DataSupport {
    private String triggerObjectID;
    private String triggerObjectName;
    /**
     * Same String type as the triggerID in TriggerInfo; nothing here checks that a matching record
     * exists.
     */
    private String triggerID;
    /**
     * The content is kept as text whatever valueType says; this class makes no conversion or check
     * between the two.
     */
    private String triggerContent;
    private String triggerRemarks;
    private String valueType;
    /**
     * Every field here, this one included, is a String and stays null until set.
     */
    private String triggerObjectTypeID;

    public String getTriggerObjectID() {
        return triggerObjectID;
    }

    public void setTriggerObjectID(String triggerObjectID) {
        this.triggerObjectID = triggerObjectID;
    }

    public String getTriggerObjectName() {
        return triggerObjectName;
    }

    public void setTriggerObjectName(String triggerObjectName) {
        this.triggerObjectName = triggerObjectName;
    }

    public String getTriggerID() {
        return triggerID;
    }

    public void setTriggerID(String triggerID) {
        this.triggerID = triggerID;
    }

    public String getTriggerContent() {
        return triggerContent;
    }

    public void setTriggerContent(String triggerContent) {
        this.triggerContent = triggerContent;
    }

    public String getTriggerRemarks() {
        return triggerRemarks;
    }

    public void setTriggerRemarks(String triggerRemarks) {
        this.triggerRemarks = triggerRemarks;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getTriggerObjectTypeID() {
        return triggerObjectTypeID;
    }

    public void setTriggerObjectTypeID(String triggerObjectTypeID) {
        this.triggerObjectTypeID = triggerObjectTypeID;
    }
}
