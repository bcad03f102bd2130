/*
 * Holds one room of a home, named together with its floor, with their images, the gateway device
 * id and a bound flag. It is read-only, so it is filled from serialized data.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One room of a home and whether a gateway is bound to it.
 */
public class FloorRoomGatewayRSDTO implements Serializable {
    private String floorId;
    private String floorName;
    private String floorImage;
    private String floorImageUrl;
    private String roomId;
    private String roomName;
    private String roomImage;
    private String roomImageUrl;
    /**
     * The device id sits next to the binded flag. Callers should check binded before relying on
     * this id.
     */
    private String deviceUuid;
    /**
     * Boxed Integer, so it may be null when the data leaves it out. A caller unboxing it to int
     * would then throw.
     */
    private Integer binded;

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getFloorImage() {
        return floorImage;
    }

    public String getFloorImageUrl() {
        return floorImageUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public String getRoomImageUrl() {
        return roomImageUrl;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public Integer getBinded() {
        return binded;
    }
}
