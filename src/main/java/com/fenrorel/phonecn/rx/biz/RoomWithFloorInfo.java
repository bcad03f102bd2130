/*
 * Holds one floor together with one of its rooms, as built by the room-location functions. The
 * no-argument constructor and setters let the pair be filled in later instead of through the
 * two-argument constructor.
 */
package com.fenrorel.phonecn.rx.biz;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;

public class RoomWithFloorInfo {

    private FloorInfo floorInfo;
    private RoomInfo roomInfo;

    public RoomWithFloorInfo() {
    }

    public RoomWithFloorInfo(FloorInfo floorInfo, RoomInfo roomInfo) {
        this.floorInfo = floorInfo;
        this.roomInfo = roomInfo;
    }

    public FloorInfo getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(FloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
