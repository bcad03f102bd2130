package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A device of the alarm and whether the alarm uses it (enable) or bypasses it.
 */
public class DeviceIqInfo implements Serializable {
    private String deviceUuid; // sent back as read: a bypass change names its devices by it
    private String deviceName;
    private String floorName;
    private String roomName;
    private String model;
    private Integer enable;

    public String getDeviceName() {
        return deviceName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getModel() {
        return model;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
