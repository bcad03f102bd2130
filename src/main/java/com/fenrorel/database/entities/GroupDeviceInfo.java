/*
 * Pairs a uuid with a device serial number, both Strings with plain accessors, stored through
 * DataSupport; nothing here checks either value.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class GroupDeviceInfo extends DataSupport {
    private String uuid;
    private String deviceSn;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
