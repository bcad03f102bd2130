/*
 * Groups the DeviceInfoByRes entries that share one resource type, named by resType and
 * resTypeUnique. It implements Serializable without declaring a serialVersionUID.
 */
package com.fenrorel.SDK.BLL.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceByResList implements Serializable {

    private String resType;
    private String resTypeUnique;
    /**
     * Starts null. The setter keeps the caller's list, so edits made through either reference are
     * shared.
     */
    private ArrayList<DeviceInfoByRes> devByResList;

    public ArrayList<DeviceInfoByRes> getDevByResList() {
        return this.devByResList;
    }

    public void setDevByResList(ArrayList<DeviceInfoByRes> devByResList) {
        this.devByResList = devByResList;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResTypeUnique() {
        return resTypeUnique;
    }

    public void setResTypeUnique(String resTypeUnique) {
        this.resTypeUnique = resTypeUnique;
    }

}
