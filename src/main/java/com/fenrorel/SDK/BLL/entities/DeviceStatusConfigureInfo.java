/*
 * Pairs a serial number with its list of DeviceStatusInfo entries. It has getters only, and unset
 * fields read as null.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.database.entities.DeviceStatusInfo;

import java.util.List;

public class DeviceStatusConfigureInfo {
    private String sn;
    private List<DeviceStatusInfo> statusList;

    public String getSn() {
        return sn;
    }

    public List<DeviceStatusInfo> getStatusList() {
        return statusList;
    }
}
