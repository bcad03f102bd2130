/*
 * Holds a floor's id, name and images plus its rooms with their devices. It is read-only, so it is
 * filled only from serialized data.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A floor with its rooms and their devices.
 */
public class DeviceFloorInfo implements Serializable {
    private String floorId;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * Returned as stored: null if the data had no rooms, and shared with the caller.
     */
    private List<DeviceRoomInfo> list;

    public String getFloorId() {
        return floorId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<DeviceRoomInfo> getList() {
        return list;
    }
}
