/*
 * LitePal row linking a room ID to a device UUID with an active value; GatewayRoomRelationDOImpl
 * saves, updates and deletes these rows by deviceUuid alone.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class GatewayRoomRelationDO extends DataSupport {
    private String roomId;
    /**
     * Key for updates and deletes, so an update overwrites every row that has this UUID.
     */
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
