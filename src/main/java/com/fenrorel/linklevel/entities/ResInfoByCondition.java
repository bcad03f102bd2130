package com.fenrorel.linklevel.entities;

/**
 * Filters the monitor request to the resources of one room.
 */
public class ResInfoByCondition {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
