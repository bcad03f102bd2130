/*
 * A group with a name and an id that holds IQShowInfo entries. The ArrayList given to setIQInfo is
 * stored by reference, so later edits to that list show through getIQInfo.
 */
package com.fenrorel.SDK.BLL.entities;

import java.util.ArrayList;

public class IQGroupInfo {
    private ArrayList<IQShowInfo> IQInfo;
    private String id;
    private String name;

    public ArrayList<IQShowInfo> getIQInfo() {
        return IQInfo;
    }

    public void setIQInfo(ArrayList<IQShowInfo> IQInfo) {
        this.IQInfo = IQInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
