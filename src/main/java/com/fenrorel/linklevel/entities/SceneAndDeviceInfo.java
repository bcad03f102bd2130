/*
 * Mutable holder tying one device, by UUID and serial number, to an ordered list of ActionInfo
 * entries under one operation id, with order and active flag; it has IQAndActionInfo's fields
 * except id.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * The actions of one scene on one device.
 */
public class SceneAndDeviceInfo {
    private String deviceUUID;
    private String serialNumber;
    private String operationID;
    /**
     * order is a primitive int, so it reads 0 when never set.
     */
    private int order;
    private String isActive;
    private List<ActionInfo> list;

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

    public String getOperationID() {
        return operationID;
    }

    public void setOperationID(String operationID) {
        this.operationID = operationID;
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

    public List<ActionInfo> getList() {
        return list;
    }

    /**
     * The list is kept by reference; no copy is made on set or get.
     */
    public void setList(List<ActionInfo> list) {
        this.list = list;
    }
}
