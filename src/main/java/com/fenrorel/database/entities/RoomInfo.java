/*
 * Stored room identified by id and name text. DeviceDatabaseImpl.initialRoom saves room "1" named
 * "Home", and createRoom fills one from a RoomGroupInfo. orderID can be set but not read here.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class RoomInfo extends DataSupport {
    private String roomName;
    private String roomID;
    private int orderID;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }
}
