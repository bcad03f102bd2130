/*
 * Holds a device type string together with its device-and-room item, and only stores and returns
 * them.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model;

import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;

public class WallSwitchData {
    /**
     * The field name starts with a capital letter, so the setter assigns it without "this".
     */
    private String DeviceType;
    private DeviceAndRoomItemInfo deviceAndRoomItemInfo;

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public DeviceAndRoomItemInfo getDeviceAndRoomItemInfo() {
        return deviceAndRoomItemInfo;
    }

    public void setDeviceAndRoomItemInfo(DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        this.deviceAndRoomItemInfo = deviceAndRoomItemInfo;
    }
}
