/*
 * Holds four independent references, home, floor, device and room, each set by its own setter; no
 * constructor fills them and nothing ties them together, so any may be null and callers should
 * check each before use.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

/**
 * 设备信息和父类信息合体
 */
public class DeviceAllInfo {
    private HomeInfo homeInfo;
    private FloorInfo floorInfo;
    private DeviceInfo deviceInfo;
    private RoomInfo roomInfo;

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public FloorInfo getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(FloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
