/*
 * Write-only form that places a device by home, floor and room id and by its uuid, with addInfor
 * as text. Each setter stores its argument as given, with no check for null or empty values.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Where a device the gateway does not control is placed.
 */
public class UnControllableDeviceForm implements Serializable {
    private String homeId;
    private String floorId;
    private String roomId;
    private String deviceUuid;
    private String addInfor;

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

    /**
     * Stored unchanged; nothing here parses the text or limits its length.
     */
    public void setAddInfor(String addInfor) {
        this.addInfor = addInfor;
    }
}
