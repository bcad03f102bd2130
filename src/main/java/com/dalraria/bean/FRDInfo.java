/*
 * Groups a DeviceInfo with a DeviceFloorInfo and a DeviceRoomInfo through plain getters and
 * setters. Nothing checks that the room lies on that floor, or that the device lies in that room,
 * so the three stay consistent only if whoever fills the bean sets them together; any part left
 * unset reads as null.
 */
package com.dalraria.bean;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;

/**
 * One device from the server's floor/room/device tree, with the floor and room it sits in.
 */
public class FRDInfo {
    private DeviceFloorInfo floorInfo;
    private DeviceRoomInfo roomInfo;
    private DeviceInfo deviceInfo;

    public DeviceFloorInfo getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(DeviceFloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }

    public DeviceRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(DeviceRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
