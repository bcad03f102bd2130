/*
 * A display flag per serial number, both stored as text with getters and setters. Because the flag
 * is a string, callers compare text values, not booleans.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DeviceDisplayInfo extends DataSupport {
    private String serialNumber;
    private String isDisplay;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
