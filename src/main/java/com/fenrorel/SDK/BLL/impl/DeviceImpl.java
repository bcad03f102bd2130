package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.database.impl.DeviceDatabaseImpl;

public class DeviceImpl {

    /**
     * The serial number of the device that owns the resource; null when unknown.
     */
    public String getDeviceSnIdbyResid(String resID) {
        return DeviceDatabaseImpl.getSNforresID(resID);
    }
}
