package com.fenrorel.phonecn.model;

/**
 * A row of the floor-and-room list of a home: a floor (modelType 1) or a room (modelType 3).
 * binded is 0 for a room that no gateway holds yet.
 */
public class EditFloorRoomModel {
    private int modelType;
    private String floorId;
    private String roomId;
    private String name;
    private int binded;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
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

    public int getBinded() {
        return binded;
    }

    public void setBinded(int binded) {
        this.binded = binded;
    }
}
