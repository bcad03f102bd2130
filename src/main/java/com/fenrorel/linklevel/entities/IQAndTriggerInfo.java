/*
 * Serializable holder tying one device to a list of TriggerInfo entries under a trigger operation
 * id, with order, active and usable flags; for Java serialization to succeed, the TriggerInfo
 * elements in the list must be serializable too.
 */
package com.fenrorel.linklevel.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The triggers of one IQ on one device. isUsable is "true" or "false": whether the device takes part
 * when the alarm is armed (false = bypassed).
 */
public class IQAndTriggerInfo implements Serializable {
    private String deviceUUID;
    private String serialNumber;
    private String triOperationID;
    /**
     * order is a primitive int, 0 until set.
     */
    private int order;
    private String isActive;
    /**
     * Held as text, so values other than "true" and "false", or null, are stored as given without
     * a check.
     */
    private String isUsable;
    private List<TriggerInfo> list;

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

    public String getTriOperationID() {
        return triOperationID;
    }

    public void setTriOperationID(String triOperationID) {
        this.triOperationID = triOperationID;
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

    public String getisUsable() {
        return isUsable;
    }

    public void setisUsable(String isUsable) {
        this.isUsable = isUsable;
    }

    public List<TriggerInfo> getList() {
        return list;
    }

    /**
     * The list is kept by reference; neither the setter nor getList copies it.
     */
    public void setList(List<TriggerInfo> list) {
        this.list = list;
    }
}
