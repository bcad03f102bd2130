/*
 * Stored resource with a name, room, type, images and the owning device's UUID and serial.
 * DeviceDatabaseImpl.deleteDevice removes these rows by the sn column, whereas the property rows
 * use deviceSN. imageURL has a setter only; the other fields have both accessors.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class ResourceInfo extends DataSupport {
    /**
     * Kept separate from imageURL; both are text, and nothing here derives one from the other.
     */
    private String image;
    private String resName;
    private String roomID;
    private String resID;
    private String resTypeID;
    private String imageURL;
    private String deviceUUID;
    /**
     * Holds the device serial under a short column name, so queries must say sn, not deviceSN.
     */
    private String sn;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }
}
