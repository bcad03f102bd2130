/*
 * Carries the account, home, floor and room ids plus the new name for renaming a room. The full
 * chain of parent ids travels with the room id, and every field is write-only here: it is set by
 * callers and leaves only through serialization.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to rename a room.
 */
public class ChangeRoomInfo implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String roomId;
    private String name;
    /**
     * Boxed: null until set, not 0.
     */
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
