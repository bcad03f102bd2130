/*
 * Mutable holder for five string identifiers, from auid down to deviceUuid. The constructor fills
 * them all at once, and getters and setters then read or replace them one at a time.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class GetChildDeviceForm {

    private String auid;

    private String homeId;

    private String floorId;

    private String roomId;

    private String deviceUuid;

    /**
     * Being the only constructor, it leaves no implicit no-argument constructor, and it stores its
     * arguments as given with no checks, so nulls and empty strings are kept.
     */
    public GetChildDeviceForm(String auid, String homeId, String floorId, String roomId, String deviceUuid) {
        this.auid = auid;
        this.homeId = homeId;
        this.floorId = floorId;
        this.roomId = roomId;
        this.deviceUuid = deviceUuid;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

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
}
