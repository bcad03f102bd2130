package com.fenrorel.phonecn.mainpage.monitor;

/**
 * The room and property (proId) a monitor-page pop-up is about; travels as JSON in the
 * WHITCHROOM_KEY extra, the floor and the names are filled in by MonitorFragment.
 */
public class WhitchRoom {
    private String floorId;
    private String floorName;
    private String roomId;
    private String roomName;
    private int proId;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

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

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }
}
