/*
 * Write-only form that locates a wall switch by home, floor and room id and by its device uuid. It
 * has no auid or active field, and setters store each value unchanged.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request for what the buttons of a wall switch control.
 */
public class WallSwitchInfoForm implements Serializable {
    private String homeId;
    private String floorId;
    private String roomId;
    private String deviceUuid;

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
