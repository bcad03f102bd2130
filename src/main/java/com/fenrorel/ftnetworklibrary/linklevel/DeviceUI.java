/*
 * Holds the device an action or trigger points to: its ids, name, model, channel, images and its
 * floor and room by id and name. Every field has a setter, but channel, imageUrl, floorId and
 * roomId have no getter, so they leave only through serialization.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * The device an action or trigger of a scene or IQ refers to, as shown in the editor.
 */
public class DeviceUI implements Serializable {
    private String deviceUuid;
    private String deviceName;
    private String model;
    private String channel;
    private String image;
    /**
     * Set-only here, unlike image, which has both a getter and a setter.
     */
    private String imageUrl;
    /**
     * floorId and roomId can be set but not read back, while floorName and roomName can be both.
     */
    private String floorId;
    private String floorName;
    private String roomId;
    private String roomName;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
