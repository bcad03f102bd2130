/*
 * Mutable record keyed by homeId, deviceUuid and channel, with sideType and buttonType strings and
 * a nested MoteControlInfoForm holding the control settings. UpdateMoteInfoFrom carries a list of
 * these.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class MoteInfoForm {
    private String homeId;
    private String deviceUuid;
    /**
     * Integer, so an unset channel is null rather than 0.
     */
    private Integer channel;
    private String sideType;
    private String buttonType;
    private MoteControlInfoForm control;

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

    public Integer getChannel() {
        return channel;
    }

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

    public MoteControlInfoForm getControl() {
        return control;
    }

    /**
     * Keeps the given object itself, so later edits made through the caller's reference appear in
     * this form.
     */
    public void setControl(MoteControlInfoForm control) {
        this.control = control;
    }
}
