/*
 * Mutable holder for one condition record: boxed Integer id, order and value type, plus string
 * ids, name, content and active flag. Each field is read and written through plain getters and
 * setters that do no checking.
 */
package com.fenrorel.linklevel.entities;

public class ConditionInfo {
    /**
     * Boxed Integers stay null until set; unboxing a null id, order or valueType into an int
     * throws NullPointerException.
     */
    private Integer id;
    private String  conOperationID;
    private String  conditionObjectID;
    private String  conditionName;
    private String  conditionContent;
    private Integer order;
    /**
     * The active flag is a String, not a boolean; its values are whatever the code that fills this
     * object supplies.
     */
    private String  isActive;
    private Integer valueType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getConOperationID() {
        return conOperationID;
    }

    public void setConOperationID(String conOperationID) {
        this.conOperationID = conOperationID;
    }

    public String getConditionObjectID() {
        return conditionObjectID;
    }

    public void setConditionObjectID(String conditionObjectID) {
        this.conditionObjectID = conditionObjectID;
    }

    public String getConditionName() {
        return conditionName;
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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }
}
