/*
 * Pairs a resource id and a value with a list of MultiResDeviceInfo entries. Unlike its package
 * neighbours, it does not extend DataSupport, so it is a plain holder rather than a stored record.
 */
package com.fenrorel.database.entities;

import com.fenrorel.linklevel.entities.MultiResDeviceInfo;

import java.util.List;

public class ResDeviceInfo {
    private String resid;
    private String value;

    /**
     * The setter keeps the list reference exactly as given, and the field stays null until set.
     */
    private List<MultiResDeviceInfo> multiResDeviceInfoList;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<MultiResDeviceInfo> getMultiResDeviceInfoList() {
        return multiResDeviceInfoList;
    }

    public void setMultiResDeviceInfoList(List<MultiResDeviceInfo> multiResDeviceInfoList) {
        this.multiResDeviceInfoList = multiResDeviceInfoList;
    }
}
