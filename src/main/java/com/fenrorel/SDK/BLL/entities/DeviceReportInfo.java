/*
 * Holds one device's serial number, model, manufacturer, UUID, name and resource list. It has only
 * getters, and nothing shown here sets the fields, so any field not filled reads as null.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.linklevel.entities.PhoneResInfo;

import java.util.List;

public class DeviceReportInfo {
    private String serialNumber;
    private String model;
    private String manufacturer;
    private String deviceUUID;
    private String deviceName;
    private List<PhoneResInfo> resList;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getModel() {
        return model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public List<PhoneResInfo> getResList() {
        return resList;
    }
}
