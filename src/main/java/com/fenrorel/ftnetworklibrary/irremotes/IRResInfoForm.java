/*
 * Mutable form holding resId, devResId, auid and the ids homeId, floorId, devUUId and roomId, each
 * through a plain getter and setter, with nothing set by default.
 */
package com.fenrorel.ftnetworklibrary.irremotes;

import android.support.annotation.NonNull;

public class IRResInfoForm {
    /**
     * The annotation marks resId and auid as expected, but nothing enforces it: both start null
     * and their setters take null.
     */
    @NonNull
    private String resId;
    /**
     * devResId has no annotation, unlike resId, so it may be left unset.
     */
    private String devResId;
    @NonNull
    private String auid;
    private String homeId;
    private String floorId;
    private String devUUId;
    private String roomId;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getDevResId() {
        return devResId;
    }

    public void setDevResId(String devResId) {
        this.devResId = devResId;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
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
