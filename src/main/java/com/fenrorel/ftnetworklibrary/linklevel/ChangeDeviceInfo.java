/*
 * Holds an auid, device UUID, new device name and an active value, all setter-only. These are the
 * same device fields as in AddDeviceInfo, without the room and image.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to rename a device.
 */
public class ChangeDeviceInfo implements Serializable {
    private String auid;
    private String deviceUuid;
    private String deviceName;
    /**
     * Boxed Integer, so it stays null unless set.
     */
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
