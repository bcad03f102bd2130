/*
 * Holds one list row: a floor view, a room view, an optional device, an optional gateway device
 * and a to-desktop flag. Each field is set through a plain setter with no checks, so any reference
 * stays null until a builder fills it. Rows for a whole room carry a null device.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.utils;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

import javax.annotation.CheckForNull;

public class DeviceAndRoomItemInfo {
    private DeviceInfo deviceInfo;
    private FloorInfoView floorInfo;
    private RoomInfoView roomInfo;
    /**
     * Starts as true, so a new row counts as going to the desktop until setToDesktop(false) is
     * called.
     */
    private boolean isToDesktop = true;
    private DeviceInfo gatewayInfo;

    public FloorInfoView getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(FloorInfoView floorInfo) {
        this.floorInfo = floorInfo;
    }

    public RoomInfoView getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoView roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isToDesktop() {
        return isToDesktop;
    }

    public void setToDesktop(boolean toDesktop) {
        isToDesktop = toDesktop;
    }

    /**
     * Callers must handle null. The factory's FloorInfo/RoomInfo builder fills this, while its
     * DeviceFloorInfo builder leaves it unset.
     */
    @CheckForNull
    public DeviceInfo getGatewayInfo() {
        return gatewayInfo;
    }

    public void setGatewayInfo(DeviceInfo gatewayInfo) {
        this.gatewayInfo = gatewayInfo;
    }
}
