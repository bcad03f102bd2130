/*
 * Holds the uuid, model, device name and room name of a tapped widget's device. All four can be
 * set, but only uuid can be read back through this class.
 */
package com.fenrorel.phonecn.bean;

/**
 * The device a widget on the device page was tapped for.
 */
public class SingleClickWidgetInfo {
    private String uuid;
    private String model;
    private String deviceName;
    private String roomName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
