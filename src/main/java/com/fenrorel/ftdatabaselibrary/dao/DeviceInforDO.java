/*
 * Stored device record that exposes only its device UUID, with no setter.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class DeviceInforDO extends DataSupport {
    private String deviceUuid;

    public String getDeviceUuid() {
        return deviceUuid;
    }
}
