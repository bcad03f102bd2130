/*
 * Wraps a single list of DeviceFloorInfo entries; the field has no initializer, so
 * getDeviceInfoInFloorList returns null until the setter runs.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class DeviceActionsInfo {
    private List<DeviceFloorInfo> deviceInfoInFloorList;

    public List<DeviceFloorInfo> getDeviceInfoInFloorList() {
        return deviceInfoInFloorList;
    }

    public void setDeviceInfoInFloorList(List<DeviceFloorInfo> deviceInfoInFloorList) {
        this.deviceInfoInFloorList = deviceInfoInFloorList;
    }
}
