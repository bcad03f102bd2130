/*
 * Read-only record of one scan result: device name, model, model name, addInfor text and two
 * Boolean flags. No method assigns them, so unfilled fields read as null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A third-party device found by a scan.
 */
public class TPDDeviceInfo implements Serializable {
    private String deviceName;
    private String model;
    private String modelName;
    private String addInfor;
    /**
     * Boxed Boolean that may be null; test with Boolean.TRUE.equals, since unboxing a null value
     * throws NullPointerException.
     */
    private Boolean isActive;
    private Boolean online;

    public String getDeviceName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }

    public String getModelName() {
        return modelName;
    }

    public String getAddInfor() {
        return addInfor;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getOnline() {
        return online;
    }
}
