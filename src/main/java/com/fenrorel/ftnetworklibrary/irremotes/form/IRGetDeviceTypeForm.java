/*
 * Mutable form with only the five shared ids auid, homeId, floorId, devUUId and roomId, each
 * through a plain getter and setter; all start null.
 */
package com.fenrorel.ftnetworklibrary.irremotes.form;

public class IRGetDeviceTypeForm {
    /**
     * The smallest IR form here: it carries no device, brand or resource field, only these ids.
     */
    private String auid;
    private String homeId;
    private String floorId;
    private String devUUId;
    private String roomId;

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

    public String getDevUUId() {
        return devUUId;
    }

    public void setDevUUId(String devUUId) {
        this.devUUId = devUUId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * No check is made, so an empty or null roomId passes through unchanged.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
