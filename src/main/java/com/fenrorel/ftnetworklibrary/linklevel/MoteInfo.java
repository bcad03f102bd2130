/*
 * Describes one button channel: the side and button it sits on, its channel number, whether it has
 * been set up, whether it drives a device or a scene, and the single control entry bound to it.
 * The constructor sets channel to 0, which lies outside the commented range 1 to 10, so 0 rather
 * than null is what an unassigned channel returns. Every other field starts null. Unlike several
 * neighbouring classes, this one is not Serializable.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class MoteInfo {
    private String sideType;
    private String buttonType;
    private Integer channel;//通道 1~10
    private Integer isSet;//是否已设置 1--设置，0--未设置
    private Integer controlType;//控制类型 0--设备，1--场景
    /**
     * The three deprecated fields, homeId, deviceUuid and canControlList, still have working
     * getters and setters. The field control holds a single MoteControlInfo, while canControlList
     * holds a list of them.
     */
    @Deprecated
    private String homeId;
    @Deprecated
    private String deviceUuid;
    @Deprecated
    private List<MoteControlInfo> canControlList;
    private MoteControlInfo control;

    public MoteInfo() {
        this.channel = 0;
    }

    public Integer getChannel() {
        return channel;
    }

    /**
     * setChannel accepts any Integer, including null, so the 0 set by the constructor does not
     * hold once a setter has run.
     */
    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getSideType() {
        return sideType;
    }

    public void setSideType(String sideType) {
        this.sideType = sideType;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public Integer getIsSet() {
        return isSet;
    }

    public void setIsSet(Integer isSet) {
        this.isSet = isSet;
    }

    public Integer getControlType() {
        return controlType;
    }

    public void setControlType(Integer controlType) {
        this.controlType = controlType;
    }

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

    public MoteControlInfo getControl() {
        return control;
    }

    public void setControl(MoteControlInfo control) {
        this.control = control;
    }

    public List<MoteControlInfo> getCanControlList() {
        return canControlList;
    }

    public void setCanControlList(List<MoteControlInfo> canControlList) {
        this.canControlList = canControlList;
    }
}
