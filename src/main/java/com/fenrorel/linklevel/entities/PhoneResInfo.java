/*
 * Mutable holder of one resource's id and type id with its list of PhoneResStatus values, all
 * passed through plain accessors.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * One resource of a device with its property values.
 */
public class PhoneResInfo {
    private String resID;
    private String resTypeID;
    private List<PhoneResStatus> statusList;

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }

    public List<PhoneResStatus> getStatusList() {
        return statusList;
    }

    /**
     * The status list is stored as given, without a copy, and is null until set.
     */
    public void setStatusList(List<PhoneResStatus> statusList) {
        this.statusList = statusList;
    }
}
