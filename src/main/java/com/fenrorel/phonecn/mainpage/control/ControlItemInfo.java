/*
 * Holds one entry of the control list: converted floor and room views, a device, and an optional
 * IR controller. The ControlItemHandleUtil builders leave both device and controller null for room
 * header rows and set the controller only for IR entries. As a Serializable class, its field
 * values must also be serializable when it is written out.
 */
package com.fenrorel.phonecn.mainpage.control;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

import java.io.Serializable;

public class ControlItemInfo implements Serializable{
    private FloorInfoView floorInfo;//楼层信息
    private RoomInfoView roomInfo;//房间信息
    private DeviceInfo deviceInfo;//设备信息---这里的设备除了IO设备，还可以是红外控制器
    /*-----如果 IRControllerInfo不为空，则deviceInfo为红外控制器，
    否则为正常设备-----*/
    private IRControllerInfo irControllerInfo;

    public FloorInfoView getFloorInfo() {
        return floorInfo;
    }

    public void setFloorInfo(FloorInfoView floorInfo) {
        this.floorInfo = floorInfo;
    }

    public RoomInfoView getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoView roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public IRControllerInfo getIrControllerInfo() {
        return irControllerInfo;
    }

    public void setIrControllerInfo(IRControllerInfo irControllerInfo) {
        this.irControllerInfo = irControllerInfo;
    }
}
