/*
 * Holds an auid, sn, device name and target room ID, all setter-only Strings. Here the gateway is
 * named by its sn, not by a device UUID as in AddDeviceInfo.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to add a gateway to a room.
 */
public class AddGatewayInfo implements Serializable {
    private String auid;
    private String sn;
    private String deviceName;
    private String roomId;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
