package com.fenrorel.phonecn.popumenu.automation.iqedit.model;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;

/**
 * The floor and room a device row of the edit list stands in, copied into the DeviceUI or IRUIDTO
 * sent with a trigger, condition or action.
 */
public class LocationBean {
    private String floorId;
    private String floorName;
    private String roomId;
    private String roomName;

    public LocationBean(DeviceFloorInfo deviceFloorInfo, DeviceRoomInfo deviceRoomInfo) {
        this.floorId = deviceFloorInfo.getFloorId();
        this.floorName = deviceFloorInfo.getName();
        this.roomId = deviceRoomInfo.getRoomId();
        this.roomName = deviceRoomInfo.getName();
    }

    public String getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }
}
