/*
 * Groups a serial number, a type, an int id and a status string in one DataSupport subclass with
 * plain accessors and no logic.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class TriggerSirenBean extends DataSupport {
    private String serialNumber;
    private String superIQType;
    /**
     * An int, so it reads 0 when never set, while the three String fields read null.
     */
    private int superIQID;
    private String status;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSuperIQType() {
        return superIQType;
    }

    public void setSuperIQType(String superIQType) {
        this.superIQType = superIQType;
    }

    public int getSuperIQID() {
        return superIQID;
    }

    public void setSuperIQID(int superIQID) {
        this.superIQID = superIQID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
