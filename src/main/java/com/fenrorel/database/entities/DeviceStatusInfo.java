/*
 * Stored status entry for a device. DeviceDatabaseImpl.updateDevicestatus treats serialNumber plus
 * statusID as its key: it inserts when no row has that pair and updates otherwise. statusType and
 * value can only be set here.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DeviceStatusInfo extends DataSupport {
    private String serialNumber;
    private String statusType;
    private String statusID;
    private String value;

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatusID() {
        return statusID;
    }
}
