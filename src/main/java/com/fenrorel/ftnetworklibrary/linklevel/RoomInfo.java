/*
 * Mutable holder of a room's floor and room ids, its name, image and image URL, and the uuid of
 * the device bound to it, with two Integer flags. Most fields have a matching getter and setter,
 * but auid and active can only be written; no method here reads them back.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A room of a floor, and the gateway bound to it.
 */
public class RoomInfo implements Serializable {
    private String auid;
    private String floorId;
    private String roomId;
    private String name;
    private String image;
    private String imageUrl;
    private String deviceUuid;
    /**
     * Boxed Integer, so it can be null as well as any number; compare with equals, or check for
     * null before unboxing, because unboxing null throws NullPointerException.
     */
    private Integer binded;
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * Returns the boxed value as stored, so an unset flag comes back as null, not 0.
     */
    public Integer getBinded() {
        return binded;
    }

    public void setBinded(Integer binded) {
        this.binded = binded;
    }

    /**
     * Write-only, like setAuid: no getter in this class returns active.
     */
    public void setActive(Integer active) {
        this.active = active;
    }
}
