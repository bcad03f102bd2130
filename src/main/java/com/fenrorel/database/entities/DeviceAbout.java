/*
 * Records a device's identifying details (serial number, manufacturer, product type, product and
 * Z-Wave version) as Strings with plain accessors, stored through DataSupport. None of the ids is
 * parsed as a number, so leading zeros or letters are kept exactly as given.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class DeviceAbout extends DataSupport {
    /**
     * This is the only value here that other entities also carry under the same name, in
     * ConditionInfo and OperateInfo.
     */
    private String serialNumber;
    private String manufacturerID;
    private String productTypeID;
    private String productID;
    private String zwaveVersion;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getManufacturerID() {
        return manufacturerID;
    }

    public void setManufacturerID(String manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    public String getProductTypeID() {
        return productTypeID;
    }

    public void setProductTypeID(String productTypeID) {
        this.productTypeID = productTypeID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getZwaveVersion() {
        return zwaveVersion;
    }

    public void setZwaveVersion(String zwaveVersion) {
        this.zwaveVersion = zwaveVersion;
    }
}
