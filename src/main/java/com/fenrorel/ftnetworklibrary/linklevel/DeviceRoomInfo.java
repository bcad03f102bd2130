/*
 * Holds a room's id, name and images plus three lists: ordinary devices, IR devices and IR
 * controllers. It is read-only and filled from serialized data.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A room with its devices, IR devices and IR controllers.
 */
public class DeviceRoomInfo implements Serializable {
    private String roomId;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * devList and irDevList both hold DeviceInfo but stay separate, so a caller wanting every
     * device of the room must read both.
     */
    private List<DeviceInfo> devList;
    private List<DeviceInfo> irDevList;
    private List<IRControllerInfo> irList;

    public String getRoomId() {
        return roomId;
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

    public List<DeviceInfo> getDevList() {
        return devList;
    }

    public List<DeviceInfo> getIrDevList() {
        return irDevList;
    }

    public List<IRControllerInfo> getIrList() {
        return irList;
    }
}
