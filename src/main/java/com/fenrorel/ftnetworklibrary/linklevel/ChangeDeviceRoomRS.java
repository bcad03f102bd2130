/*
 * Holds an auid, a device uuid, a room id and an active value through plain accessors; every field
 * is null until set.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class ChangeDeviceRoomRS {
    private String auid;
    private String deviceUuid;
    private String roomId;
    /**
     * Boxed Integer, so a missing value stays null; unboxing it to int would throw
     * NullPointerException.
     */
    private Integer active;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
