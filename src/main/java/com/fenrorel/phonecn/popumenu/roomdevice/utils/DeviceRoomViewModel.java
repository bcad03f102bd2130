/*
 * An Android ViewModel that keeps the selected row and a UI config detail alive across
 * configuration changes within its scope. Three getters read straight through the stored row, so
 * setDeviceAndRoomItemInfo must be called before them or they throw NullPointerException. The
 * config detail is stored on its own and is not derived from the row.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.utils;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

public class DeviceRoomViewModel extends ViewModel  {
    /**
     * Set and read on its own; nothing in this class ties it to deviceAndRoomItemInfo.
     */
    private UIPartConfigDetailInfo configDetailInfo;

    private DeviceAndRoomItemInfo deviceAndRoomItemInfo;

    public DeviceAndRoomItemInfo getDeviceAndRoomItemInfo() {
        return deviceAndRoomItemInfo;
    }

    public void setDeviceAndRoomItemInfo(DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        this.deviceAndRoomItemInfo = deviceAndRoomItemInfo;
    }

    /**
     * Returns null for a room header row, whose device is null.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceAndRoomItemInfo.getDeviceInfo();
    }

    public FloorInfoView getFloorInfo() {
        return deviceAndRoomItemInfo.getFloorInfo();
    }

    public RoomInfoView getRoomInfo() {
        return deviceAndRoomItemInfo.getRoomInfo();
    }

    public UIPartConfigDetailInfo getConfigDetailInfo() {
        return configDetailInfo;
    }

    public void setConfigDetailInfo(UIPartConfigDetailInfo configDetailInfo) {
        this.configDetailInfo = configDetailInfo;
    }
}
