/*
 * Holds a serial number, a superIQID and superIQType, and a status string for one siren trigger
 * entry.
 */
package com.fenrorel.linklevel.entities;

public class TriggerSirenBean {

    private String serialNumber;

    /**
     * Primitive int, so an unset superIQID reads as 0 rather than null, unlike the string fields.
     */
    private int superIQID;

    private String superIQType;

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
