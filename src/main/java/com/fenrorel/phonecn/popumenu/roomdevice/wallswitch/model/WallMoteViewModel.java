/*
 * An Android architecture ViewModel that holds the state shared by the wall switch screens: device
 * identifiers, the device's mote data and its relay configuration. It only stores and returns
 * fields and computes nothing. UpdateWallSwitchHelper reads auid, homeId and deviceUuid from it to
 * build its request, so those must be set, usually together through setDeviceUuid, before an
 * update is sent. As a ViewModel, an instance is kept across configuration changes by its owner.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.ftnetworklibrary.linklevel.AllMoteInfo;
import com.fenrorel.ftnetworklibrary.linklevel.MoteInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;

import java.util.List;

public class WallMoteViewModel extends ViewModel {

    private AllMoteInfo allMoteInfo;
    @Deprecated
    private List<MoteInfo> moteInfoList;
    private String auid;
    private DeviceAndRoomItemInfo deviceAndRoomItemInfo;
    private String deviceUuid;
    private String homeId;
    private String deviceType;
    /**
     * Relay check state for the device. Its maps are filled only once its status list is set, so
     * it must be configured before its check queries mean anything.
     */
    private SwitchControlConfig switchControlConfig;
    private String channels;

    public WallMoteViewModel() {

    }

    public AllMoteInfo getAllMoteInfo() {
        return allMoteInfo;
    }

    public void setAllMoteInfo(AllMoteInfo allMoteInfo) {
        this.allMoteInfo = allMoteInfo;
    }

    @Deprecated
    public List<MoteInfo> getMoteInfoList() {
        return moteInfoList;
    }

    public void setMoteInfoList(List<MoteInfo> moteInfoList) {
        this.moteInfoList = moteInfoList;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public DeviceAndRoomItemInfo getDeviceAndRoomItemInfo() {
        return deviceAndRoomItemInfo;
    }

    public void setDeviceAndRoomItemInfo(DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        this.deviceAndRoomItemInfo = deviceAndRoomItemInfo;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Sets all three identifiers at once and overwrites any auid or homeId set before. There is no
     * setter for deviceUuid alone.
     */
    public void setDeviceUuid(String auid, String homeId, String deviceUuid) {
        this.auid = auid;
        this.homeId = homeId;
        this.deviceUuid = deviceUuid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public SwitchControlConfig getSwitchControlConfig() {
        return switchControlConfig;
    }

    public void setSwitchControlConfig(SwitchControlConfig switchControlConfig) {
        this.switchControlConfig = switchControlConfig;
    }
}
