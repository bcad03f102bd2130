/*
 * Mutable pair of a device UUID and an enable flag, defaulting to an empty UUID and enabled.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class DeviceInfoForm {

    /** 控制类设备UUID,支持多个 */
    private String deviceUuid = "";

    /**
     * 是否允许被控制,0表示被禁止控制,1表示允许被控制,默认为1
     */
    private int enable = 1;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Stores any int unchecked, and only 0 and 1 have the meaning documented above.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }
}
