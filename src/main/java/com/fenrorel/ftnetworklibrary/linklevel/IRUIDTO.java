/*
 * Holds the IR controller an action points to: its resource id, name, image and widget URLs, the
 * device it belongs to with that device's id, name and model, and its floor and room by id and
 * name. All eleven fields have both a getter and a setter, so callers can build or copy one field
 * by field.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * The IR controller an action of a scene or IQ refers to, as shown in the editor.
 */
public class IRUIDTO implements Serializable {
    /**
     * The resource id of the controller, separate from deviceUuid, which names the device it
     * belongs to.
     */
    private String resId;
    private String name;
    private String imageUrl;
    /**
     * A URL kept next to imageUrl. Both are plain Strings and nothing here checks their form.
     */
    private String widgetUrl;
    private String deviceUuid;
    private String deviceName;
    /**
     * Called devModel here, while DeviceUI calls the same kind of value model.
     */
    private String devModel;
    private String floorId;
    private String floorName;
    /**
     * Floor and room appear both by id and by name. Each setter changes only its own field, so a
     * caller that moves the controller must update the id and the name together.
     */
    private String roomId;
    private String roomName;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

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

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getFloorId() {
        return floorId;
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

    public String getRoomId() {
        return roomId;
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
