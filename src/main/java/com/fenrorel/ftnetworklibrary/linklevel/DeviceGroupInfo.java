/*
 * Holds a device group's home id, group id, model, name and member list; all four strings start
 * empty and the list starts as an empty ArrayList, so reads return non-null values unless a setter
 * is given null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupInfo {
    private String homeId="";
    private String deviceGroupId="";
    private String model="";
    private String name="";
    private List<DeviceFloorInfo> devices=new ArrayList<>();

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceFloorInfo> getDevices() {
        // Returns the live list, so adding devices through it changes this group without calling
        // setDevices.
        return devices;
    }

    public void setDevices(List<DeviceFloorInfo> devices) {
        this.devices = devices;
    }
}
