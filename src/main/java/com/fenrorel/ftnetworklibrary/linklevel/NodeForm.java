/*
 * Carries the account, home, floor and room ids, plus the device id, sn and model, for a request
 * about one node. Every field is set-only, so the values leave only through serialization.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request about one Z-Wave node (remove, force remove, online check).
 */
public class NodeForm implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String roomId;
    private String deviceUuid;
    /**
     * sn and model travel alongside deviceUuid, so the request names the device in more than one
     * way. Each setter sets only its own field.
     */
    private String sn;
    private String model;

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

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
