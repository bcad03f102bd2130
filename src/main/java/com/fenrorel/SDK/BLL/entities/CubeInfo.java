/*
 * Mutable holder for one cube: its UUID, name, room name and room ID, serial number, and a list of
 * CubeSettingsInfo entries. Every field is exposed through plain getters and setters with no
 * checks.
 */
package com.fenrorel.SDK.BLL.entities;

import java.util.List;

public class CubeInfo {
    private String dUUID;
    private String dName;
    private String rmName;
    private int rmID;
    private String sn;
    /**
     * Starts null. The setter keeps the caller's list object, so later changes to that list show
     * through getList().
     */
    private List<CubeSettingsInfo> list;

    public String getdUUID() {
        return dUUID;
    }

    public void setdUUID(String dUUID) {
        this.dUUID = dUUID;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getRmName() {
        return rmName;
    }

    public void setRmName(String rmName) {
        this.rmName = rmName;
    }

    public int getRmID() {
        return rmID;
    }

    public void setRmID(int rmID) {
        this.rmID = rmID;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<CubeSettingsInfo> getList() {
        return list;
    }

    public void setList(List<CubeSettingsInfo> list) {
        this.list = list;
    }
}
