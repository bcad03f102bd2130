/*
 * Describes one trigger: an Integer id, operation and object IDs, a name, its content text, an
 * ordering number, an active flag and a value type code. Every field is a String or a boxed
 * Integer and starts as null, so id, order and valueType must be checked before being unboxed to
 * int, which throws NullPointerException on null.
 */
package com.fenrorel.linklevel.entities;

public class TriggerInfo {

    private Integer id ;

    private String triOperationID;

    private String triggerObjectID;

    private String triggerName;

    private String triggerContent;

    /**
     * Position of this trigger in an ordering; nothing here keeps values unique or contiguous.
     */
    private Integer order;

    /**
     * Active flag kept as text; nothing here limits it to particular words.
     */
    private String isActive;

    /**
     * Numeric code for the kind of value the trigger carries, stored without any range check.
     */
    private Integer valueType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTriOperationID() {
        return triOperationID;
    }

    public void setTriOperationID(String triOperationID) {
        this.triOperationID = triOperationID;
    }

    public String getTriggerObjectID() {
        return triggerObjectID;
    }

    public void setTriggerObjectID(String triggerObjectID) {
        this.triggerObjectID = triggerObjectID;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerContent() {
        return triggerContent;
    }

    public void setTriggerContent(String triggerContent) {
        this.triggerContent = triggerContent;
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
