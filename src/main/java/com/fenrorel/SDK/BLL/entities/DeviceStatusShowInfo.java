/*
 * Mutable holder for one displayed device status: name, ID, type image, type ID, type name and
 * serial number. Every field has a non-null default until a setter passes null.
 */
package com.fenrorel.SDK.BLL.entities;

public class DeviceStatusShowInfo {

    private String statusName = "";
    private String statusID = "";
    private String statusTypeImage = "";
    /**
     * statusTypeID defaults to "0". Every other field defaults to "".
     */
    private String statusTypeID = "0";
    private String statusTypeName = "";
    private String sn = "";

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Despite the method name, this returns the statusTypeImage field.
     */
    public String getStatusimage() {
        return statusTypeImage;
    }

    /**
     * Despite the method name, this writes to the statusTypeImage field.
     */
    public void setStatusimage(String statusimage) {
        this.statusTypeImage = statusimage;
    }

    public String getStatusTypeID() {
        return statusTypeID;
    }

    public void setStatusTypeID(String statusTypeID) {
        this.statusTypeID = statusTypeID;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatusTypeName() {
        return statusTypeName;
    }

    public void setStatusTypeName(String statusTypeName) {
        this.statusTypeName = statusTypeName;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }
}
