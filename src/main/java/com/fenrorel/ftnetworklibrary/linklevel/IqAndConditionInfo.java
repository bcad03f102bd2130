/*
 * Generic holder pairing an info payload of caller-chosen type T with ids, an operation type, an
 * order, an active value and a list of ConditionInfo entries. The type parameter affects only
 * info; every other field has a fixed type and starts null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class IqAndConditionInfo<T> {

    private String iqId;

    private String uniqueId;

    private Integer operationType;

    /**
     * Its type is fixed per instance by T; when the class is used raw, as in IqDetailInfo's
     * conditionList, getInfo returns Object and needs a cast.
     */
    private T info;

    private String conOperationId;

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

    public String getConOperationId() {
        return conOperationId;
    }

    public void setConOperationId(String conOperationId) {
        this.conOperationId = conOperationId;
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

    /**
     * Declared after the accessors but initialized like the rest, to null, and returned by
     * reference.
     */
    private List<ConditionInfo> condList;

    public List<ConditionInfo> getCondList() {
        return condList;
    }

    public void setCondList(List<ConditionInfo> condList) {
        this.condList = condList;
    }
}
