/*
 * Mutable holder tying one device, by UUID and serial number, to a list of ConditionInfo entries
 * under a condition operation id, with an order and an active flag; unlike IQAndActionInfo it
 * carries no id.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * The conditions of one IQ on one device.
 */
public class IQAndConditionInfo {
    private String deviceUUID;
    private String serialNumber;
    private String conOperationID;
    /**
     * order is a primitive int and reads 0 when never set.
     */
    private int order;
    private String isActive;
    private List<ConditionInfo> list;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getConOperationID() {
        return conOperationID;
    }

    public void setConOperationID(String conOperationID) {
        this.conOperationID = conOperationID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public List<ConditionInfo> getList() {
        return list;
    }

    /**
     * The list is stored by reference, not copied, so getList returns the caller's own list.
     */
    public void setList(List<ConditionInfo> list) {
        this.list = list;
    }
}
