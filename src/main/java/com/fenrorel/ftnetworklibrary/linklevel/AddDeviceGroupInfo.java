/*
 * Holds an auid, group name, image, room ID and model, all Strings set through setters with no
 * getters.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to create a device group in a room.
 */
public class AddDeviceGroupInfo implements Serializable {
    private String auid;
    private String name;
    private String image;
    private String roomId;
    /**
     * Takes whatever model string the caller sets; nothing in this class limits its values.
     */
    private String model;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
