/*
 * Bundles a home id, a device uuid and a channel count with two lists, one of MoteInfo and one of
 * MoteControlInfo; both lists start empty, while the three scalar fields start null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.ArrayList;
import java.util.List;

public class AllMoteInfo {
    private String homeId;
    private String deviceUuid;
    private Integer channelSize;
    private List<MoteInfo> moteInfos = new ArrayList<>();
    private List<MoteControlInfo> controls = new ArrayList<>();

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public Integer getChannelSize() {
        return channelSize;
    }

    public void setChannelSize(Integer channelSize) {
        this.channelSize = channelSize;
    }

    public List<MoteInfo> getMoteInfos() {
        // Returns the stored list, not a copy, so a caller that mutates it changes this object;
        // after setMoteInfos(null), later reads return null.
        return moteInfos;
    }

    public void setMoteInfos(List<MoteInfo> moteInfos) {
        this.moteInfos = moteInfos;
    }

    public List<MoteControlInfo> getControls() {
        return controls;
    }

    public void setControls(List<MoteControlInfo> controls) {
        this.controls = controls;
    }
}
