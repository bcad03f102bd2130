/*
 * Places a device in a home, floor and room under an auid, with the device's ID, name, model,
 * model name and addInfor, as nine Strings. The floor ID, room ID and device name also have
 * getters, so code that fills the form can read back where the device goes and what it is called.
 * The other fields are write-only.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to add a device the gateway does not control (such as a cloud camera).
 */
public class AddUncontrollableDeviceForm implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String roomId;
    private String deviceId;
    private String deviceName;
    private String model;
    private String modelName;
    /**
     * Holds whatever extra text the caller supplies; this class imposes no format on it.
     */
    private String addInfor;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setAddInfor(String addInfor) {
        this.addInfor = addInfor;
    }
}
