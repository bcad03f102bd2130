/*
 * Stores a device group's id, name, hidden flag and room id as Strings with plain accessors,
 * persisted through DataSupport.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DeviceGroupInfo extends DataSupport {
    private String deviceGroupId;
    private String deviceGroupName;
    /**
     * The hidden flag is a String, not a boolean, so callers must agree on the exact text that
     * means true; an unset value is null.
     */
    private String isHide;
    private String roomId;

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getDeviceGroupName() {
        return deviceGroupName;
    }

    public void setDeviceGroupName(String deviceGroupName) {
        this.deviceGroupName = deviceGroupName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
