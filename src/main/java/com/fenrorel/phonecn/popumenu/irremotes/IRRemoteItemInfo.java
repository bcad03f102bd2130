/*
 * Holds one entry for the IR remote screens: the floor, room and device it belongs to, plus an
 * optional IR controller and widget configuration. RemoteAdapter shows an entry with a non-null
 * controller as a remote row and one without as a device row.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import com.fenrorel.ftnetworklibrary.irremotes.WidgetConfigInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

public class IRRemoteItemInfo {

    private FloorInfoView floorInfo;
    private RoomInfoView roomInfo;
    private DeviceInfo deviceInfo;
    private WidgetConfigInfo widgetConfigInfo;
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

    public WidgetConfigInfo getWidgetConfigInfo() {
        return widgetConfigInfo;
    }

    public void setWidgetConfigInfo(WidgetConfigInfo widgetConfigInfo) {
        this.widgetConfigInfo = widgetConfigInfo;
    }

    /**
     * Makes a shallow copy. The new object is distinct, but all five fields point to the same
     * floor, room, device, controller and widget objects. A change made inside one of those
     * objects through the copy is therefore seen by the original too.
     */
    public IRRemoteItemInfo copySelf() {
        IRRemoteItemInfo irRemoteItemInfo = new IRRemoteItemInfo();
        irRemoteItemInfo.floorInfo = this.floorInfo;
        irRemoteItemInfo.roomInfo = this.roomInfo;
        irRemoteItemInfo.deviceInfo = this.deviceInfo;
        irRemoteItemInfo.irControllerInfo = this.irControllerInfo;
        irRemoteItemInfo.widgetConfigInfo = this.widgetConfigInfo;
        return irRemoteItemInfo;
    }
}
