/*
 * Stores one object attached to a condition: a name, content and remarks, plus the type of its
 * value, all kept as Strings with plain accessors. Extending DataSupport lets it be persisted. The
 * conditionID field carries the owning condition's key as text, and no code here checks that such
 * a condition exists.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class ConditionObjectInfo extends DataSupport{
    private String conditionObjectID;
    private String conditionObjectName;
    /**
     * Has the same name as ConditionInfo's key field; matching the two is left to whoever queries
     * them.
     */
    private String conditionID;
    private String conditionContent;
    private String conditionRemarks;
    /**
     * Kept as free text; nothing here limits it to known types or checks conditionContent against
     * it.
     */
    private String valueType;               //值类型
    private String conditionObjectTypeID;

    public String getConditionObjectID() {
        return conditionObjectID;
    }

    public void setConditionObjectID(String conditionObjectID) {
        this.conditionObjectID = conditionObjectID;
    }

    public String getConditionObjectName() {
        return conditionObjectName;
    }

    public void setConditionObjectName(String conditionObjectName) {
        this.conditionObjectName = conditionObjectName;
    }

    public String getConditionID() {
        return conditionID;
    }

    public void setConditionID(String conditionID) {
        this.conditionID = conditionID;
    }

    public String getConditionContent() {
        return conditionContent;
    }

    public void setConditionContent(String conditionContent) {
        this.conditionContent = conditionContent;
    }

    public String getConditionRemarks() {
        return conditionRemarks;
    }

    public void setConditionRemarks(String conditionRemarks) {
        this.conditionRemarks = conditionRemarks;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getConditionObjectTypeID() {
        return conditionObjectTypeID;
    }

    public void setConditionObjectTypeID(String conditionObjectTypeID) {
        this.conditionObjectTypeID = conditionObjectTypeID;
    }
}
