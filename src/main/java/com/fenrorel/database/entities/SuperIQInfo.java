/*
 * Holds one record's values as private fields, each read and written through a plain getter and
 * setter pair, with no checks, defaults or logic between them; the class extends DataSupport and
 * adds nothing beyond the accessors.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class SuperIQInfo extends DataSupport {
    private int id;
    /**
     * Group number as an int, which reads 0 when never set, so 0 cannot be told apart from unset.
     */
    private int IQGroupID;
    private String IQName;
    private String image;
    private String imageURL;
    private String status;
    private String type;
    /**
     * Kept as a long with no unit fixed here; it reads 0 until setExDelay is called.
     */
    private long exDelay;
    /**
     * activated, isActive and pinState are Strings rather than booleans, so callers compare text
     * values; each stays null until its setter runs.
     */
    private String activated;
    private String isActive;

    private String pinState;

    public String getPinState() {
        return pinState;
    }

    public void setPinState(String pinState) {
        this.pinState = pinState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIQGroupID() {
        return IQGroupID;
    }

    public void setIQGroupID(int IQGroupID) {
        this.IQGroupID = IQGroupID;
    }

    public String getIQName() {
        return IQName;
    }

    public void setIQName(String IQName) {
        this.IQName = IQName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExDelay() {
        return exDelay;
    }

    public void setExDelay(long exDelay) {
        this.exDelay = exDelay;
    }

    public String getActivated() {
        return activated;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
