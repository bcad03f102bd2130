/*
 * Serializable record of one trigger. It holds the object it acts on, the resource it watches, its
 * name and a JSON text describing the condition. Integer codes give manual or automatic mode,
 * value kind, execution order and enabled state. The class stores triggerContent as a raw string
 * and never parses it, so its keys are only an agreement between whoever writes and whoever reads
 * it.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

public class TriggerInfo implements Serializable {
    /**
     * triOperationId may hold a device, group or IQ id, and no field here records which kind it
     * is.
     */
    private String triOperationId;//触发的执行ID--deviceId || groupId || iqId
    private String triggerObjectId;//资源ID
    private String triggerName;//名称
    private String triggerContent;//触发内容  json {proId:****, proValue/triggerRule:****, ...}
    private Integer triggerType;//触发类型 0--手动，1--自动
    private Integer valueType;//属性值类型 -1--无，0--非区间，1--区间
    /**
     * Sorting by order is left to callers. Unboxing two unset orders in a comparison throws
     * NullPointerException.
     */
    private Integer order;//动作执行顺序
    private Integer active;//状态 0--禁用，1--启用

    public String getTriOperationId() {
        return triOperationId;
    }

    public void setTriOperationId(String triOperationId) {
        this.triOperationId = triOperationId;
    }

    public String getTriggerObjectId() {
        return triggerObjectId;
    }

    public void setTriggerObjectId(String triggerObjectId) {
        this.triggerObjectId = triggerObjectId;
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

    public Integer getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(Integer triggerType) {
        this.triggerType = triggerType;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
