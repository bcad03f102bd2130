/*
 * Mutable form holding auid, a list of type strings and the ids homeId, floorId, devUUId and
 * roomId, each reached through a plain getter and setter.
 */
package com.fenrorel.ftnetworklibrary.irremotes;

import android.support.annotation.NonNull;

import java.util.List;

public class IRGetWidgetListForm {
    @NonNull
    private String auid;
    @NonNull
    private List<String> resTypeList;
    private String homeId;
    private String floorId;
    private String devUUId;
    private String roomId;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public List<String> getResTypeList() {
        return resTypeList;
    }

    /**
     * Keeps the caller's own list object, so later changes to that list show through
     * getResTypeList.
     */
    public void setResTypeList(List<String> resTypeList) {
        this.resTypeList = resTypeList;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getDevUUId() {
        return devUUId;
    }

    public void setDevUUId(String devUUId) {
        this.devUUId = devUUId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
