/*
 * Mutable holder grouping a homeId and an integer type with a list of DeviceIqInfo entries; all
 * three start null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class IqAndActionDeviceInfo {
    private String homeId;
    private Integer type;
    /**
     * Stored and returned by reference, so edits made through getDeviceList change this object.
     */
    private List<DeviceIqInfo> deviceList;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<DeviceIqInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceIqInfo> deviceList) {
        this.deviceList = deviceList;
    }
}
