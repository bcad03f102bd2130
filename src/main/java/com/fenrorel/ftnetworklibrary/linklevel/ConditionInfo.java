/*
 * Holds one condition of an IQ: the operation and object it points to, its name and content, and
 * how the content is typed, ordered and marked active. The ids, content and value type can be read
 * back, while name, condition type, active and order are write-only, so those four leave only as
 * serialized fields.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One condition of an IQ.
 */
public class ConditionInfo implements Serializable {
    private String conOperationId;
    private String conditionObjectId;
    private String conditionName;
    /**
     * The content is held as a String whatever valueType says. Any conversion to a number or other
     * form is left to whoever reads it.
     */
    private String conditionContent;
    private Integer conditionType;
    private Integer valueType;
    private Integer active;
    /**
     * Boxed Integer, so an unset position is null rather than 0. A caller sorting conditions by it
     * must handle that null.
     */
    private Integer order;

    public String getConOperationId() {
        return conOperationId;
    }

    public void setConOperationId(String conOperationId) {
        this.conOperationId = conOperationId;
    }

    public String getConditionObjectId() {
        return conditionObjectId;
    }

    public void setConditionObjectId(String conditionObjectId) {
        this.conditionObjectId = conditionObjectId;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionContent() {
        return conditionContent;
    }

    public void setConditionContent(String conditionContent) {
        this.conditionContent = conditionContent;
    }

    public void setConditionType(Integer conditionType) {
        this.conditionType = conditionType;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
