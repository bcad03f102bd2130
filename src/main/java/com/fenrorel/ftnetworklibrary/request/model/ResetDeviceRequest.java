/*
 * Write-only request that locates one device by auid, home, floor and room id and by its uuid.
 * Each setter stores its argument unchanged, and any field not set stays null.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import java.io.Serializable;

/**
 * Request about one device in a room (cancel removal, manual delete).
 */
public class ResetDeviceRequest implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String roomId;
    private String deviceUuid;

    public void setAuid(String auid) {
        this.auid = auid;
    }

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
