/*
 * Plain mutable holder for one device row in a room-assignment list: device name, model, serial
 * number, room name and ID, a display tick flag and an item type. Each has a getter and setter
 * with no checks, and unset fields keep Java's defaults (null strings, false, 0).
 */
package com.fenrorel.phonecn.bean;

public class ModifyRoomDeviceBean {
    private String deviceName;       //设备名称
    private String deviceModel;       //设备型号
    private String roomName;
    private String deviceSN;            //设备sn号
    private String roomID;             //房间号
    /**
     * The flag is read through isDisplay() and written through setDisplay(), so bean-style access
     * sees the property as "display", not "isDisplay".
     */
    private boolean isDisplay;        //是否显示 打钩
    private int itemType;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
