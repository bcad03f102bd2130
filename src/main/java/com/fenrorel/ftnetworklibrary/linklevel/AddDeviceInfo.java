/*
 * Holds an auid, device UUID, target room, device name, image and an active value. They are set
 * one by one through setters and never read back here.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to add a Z-Wave device to a room.
 */
public class AddDeviceInfo implements Serializable {
    private String auid;
    private String deviceUuid;
    private String roomId;
    private String deviceName;
    private String image;
    /**
     * Boxed Integer, so leaving it unset keeps it null instead of 0.
     */
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
