/*
 * Generic holder laid out like IqAndConditionInfo, pairing an info payload of type T with ids, an
 * operation type, an order, an active value and a list of TriggerInfo entries in place of
 * conditions. Only info depends on T, and all fields start null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class IqAndTriggerInfo<T> {

    private String iqId;

    private String uniqueId;

    private Integer operationType;

    private T info;

    /**
     * Takes the place of conOperationId in IqAndConditionInfo; both are plain strings with no
     * checks.
     */
    private String triOperationId;

    /**
     * Null until setTriList runs; the getter returns the stored list itself, not a copy.
     */
    private List<TriggerInfo> triList;

    private Integer order;

    private Integer active;

    public String getIqId() {
        return iqId;
    }

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public String getTriOperationId() {
        return triOperationId;
    }

    public void setTriOperationId(String triOperationId) {
        this.triOperationId = triOperationId;
    }

    public List<TriggerInfo> getTriList() {
        return triList;
    }

    public void setTriList(List<TriggerInfo> triList) {
        this.triList = triList;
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
