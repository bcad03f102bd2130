/*
 * Wraps one list of DeviceByResList groups, each holding the devices of one resource type. The
 * setter stores the caller's list itself, and the field stays null until it is set.
 */
package com.fenrorel.SDK.BLL.entities;

import java.util.ArrayList;

public class AllResDevListInfo {

    private ArrayList<DeviceByResList> allResDevList;

    public ArrayList<DeviceByResList> getAllResDevList() {
        return allResDevList;
    }

    public void setAllResDevList(ArrayList<DeviceByResList> allResDevList) {
        this.allResDevList = allResDevList;
    }
}
