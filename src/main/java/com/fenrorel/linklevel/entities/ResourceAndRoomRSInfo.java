/*
 * Links one resource, identified by a string ID, to a room identified by an Integer ID; either may
 * be null until set.
 */
package com.fenrorel.linklevel.entities;

public class ResourceAndRoomRSInfo
{
    private String resID;

    private Integer roomID;

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public Integer getRoomID() {
        return roomID;
    }

    public void setRoomID(Integer roomID) {
        this.roomID = roomID;
    }
}
