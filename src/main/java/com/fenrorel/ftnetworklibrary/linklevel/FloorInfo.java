/*
 * Holds a floor of a home with its account and home ids, name, images, active flag and rooms. Most
 * fields have getters and setters, but auid and active are set-only and roomList is read-only.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A floor of a home with its rooms.
 */
public class FloorInfo implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * Set-only: no getter, so the value leaves only through serialization. Boxed, so it is null
     * until set.
     */
    private Integer active;
    /**
     * No setter, so the room list is filled only from serialized data. The getter returns it by
     * reference and gives null when it is absent.
     */
    private List<RoomInfo> roomList;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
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

    public void setActive(Integer active) {
        this.active = active;
    }

    public List<RoomInfo> getRoomList() {
        return roomList;
    }
}
