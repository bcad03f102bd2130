/*
 * LitePal row linking a device UUID to a room ID; RoomDeviceRelationDOImpl saves and deletes by
 * deviceUuid, and RoomInforDOImpl joins it to room rows on roomId to find a device's room.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class RoomDeviceRelationDO extends DataSupport {
    private String roomId;
    private String deviceUuid;
    private Integer active;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
