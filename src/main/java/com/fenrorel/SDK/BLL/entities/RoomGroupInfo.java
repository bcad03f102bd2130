/*
 * A group with a name and an id that holds DeviceShowInfo entries. The ArrayList given to
 * setDeviceInfo is stored by reference, not copied, so later edits to it are seen by
 * getDeviceInfo.
 */
package com.fenrorel.SDK.BLL.entities;

import java.util.ArrayList;

public class RoomGroupInfo {
    private String name;
    private String id;
    private ArrayList<DeviceShowInfo> deviceInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<DeviceShowInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(ArrayList<DeviceShowInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
