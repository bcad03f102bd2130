/*
 * Mutable holder of a resource's id, type id, a device UUID, name and image; five strings set and
 * read through plain accessors with no checks.
 */
package com.fenrorel.linklevel.entities;

/**
 * New name and image of one resource.
 */
public class ResourceDetailInfo {
    /**
     * All five fields stay null until set, so a partly filled object keeps nulls in the others.
     */
    private String resID;
    private String resTypeID;
    private String deviceUUID;
    private String resName;
    private String image;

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

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
