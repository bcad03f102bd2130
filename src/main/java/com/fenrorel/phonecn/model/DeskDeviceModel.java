/*
 * Serializable holder for one room's devices, together with the room id, the room name and the
 * floor name, so the whole group can travel in an intent extra.
 */
package com.fenrorel.phonecn.model;

import java.io.Serializable;
import java.util.List;

/**
 * The devices of one room, with the room's and floor's names; travels in an intent extra.
 */
public class DeskDeviceModel implements Serializable {
    private String floorName;
    private String roomId;
    private String roomName;
    /**
     * Holds items of any type; for the model to serialize, each element must itself be
     * Serializable, or writing it throws NotSerializableException.
     */
    private List<Object> list;

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
