/*
 * Pairs one floor with at most one room, so that one flat list can hold both floor rows and room
 * rows. WallSwitchHandleUtil.getDeviceFloorAndRoomList fills it and leaves the room null on rows
 * that stand for a floor alone.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;

public class DeviceFloorAndRoomInfo {
    private DeviceFloorInfo deviceFloorInfo;
    private DeviceRoomInfo deviceRoomInfo;

    public DeviceFloorInfo getDeviceFloorInfo() {
        return deviceFloorInfo;
    }

    public void setDeviceFloorInfo(DeviceFloorInfo deviceFloorInfo) {
        this.deviceFloorInfo = deviceFloorInfo;
    }

    public DeviceRoomInfo getDeviceRoomInfo() {
        return deviceRoomInfo;
    }

    public void setDeviceRoomInfo(DeviceRoomInfo deviceRoomInfo) {
        this.deviceRoomInfo = deviceRoomInfo;
    }
}
