/*
 * Form holding auid, homeId and deviceGroupId together with a list of DeviceInfoForm entries. The
 * constructor sets the strings to empty text and devices to a new ArrayList, so
 * getDevices().add(...) works on a fresh form without a null check. setDevices replaces that list
 * with the caller's own list, which may be null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import com.fenrorel.ftnetworklibrary.request.model.DeviceInfoForm;

import java.util.ArrayList;
import java.util.List;

public class UpdateDeviceGroupInfoFrom {
    private String auid;
    private String homeId;
    private String deviceGroupId;
    private List<DeviceInfoForm> devices;

    public UpdateDeviceGroupInfoFrom() {
        this.auid = "";
        this.homeId = "";
        this.deviceGroupId = "";
        this.devices = new ArrayList<>();
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public List<DeviceInfoForm> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfoForm> devices) {
        this.devices = devices;
    }
}
