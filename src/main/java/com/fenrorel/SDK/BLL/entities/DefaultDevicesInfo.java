/*
 * Plain holder that pairs a BaseDevice with a display name and the id and name of its room. Every
 * field has a getter and a setter, and nothing is validated, so any field may be null.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.nfc.model.info.BaseDevice;

public class DefaultDevicesInfo {
    private String deviceName;
    private String roomID;
    private BaseDevice baseDevice;
    private String roomName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomID() {
        return roomID;
    }

    /**
     * roomID and roomName are separate fields: setting one does not update the other.
     */
    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public BaseDevice getBaseDevice() {
        return baseDevice;
    }

    public void setBaseDevice(BaseDevice baseDevice) {
        this.baseDevice = baseDevice;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
