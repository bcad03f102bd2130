/*
 * Returns all DeviceStatusInfo rows for one serial number, giving the matching rows themselves
 * rather than a yes or no answer.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.DeviceStatusInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceStatusInfoImpl {

    public static List<DeviceStatusInfo> checkDeviceStatusInfoBySn(String serialNumber) {
        return DataSupport.where("serialNumber=?", serialNumber).find(DeviceStatusInfo.class);
    }
}
