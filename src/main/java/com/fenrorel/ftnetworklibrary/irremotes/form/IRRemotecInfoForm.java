/*
 * Mutable form holding devId, brandId, codeNum and resId plus the five shared ids, each with a
 * plain getter and setter. It has no constructor or validation, so every field is null until set.
 */
package com.fenrorel.ftnetworklibrary.irremotes.form;

public class IRRemotecInfoForm {
    private String devId;
    private String brandId;
    /**
     * codeNum is a String, so leading zeros or non-digit characters are kept exactly as given.
     */
    private String codeNum;
    /**
     * Where IRTestRemotecInfoForm has devResId, this form has resId; the other eight fields match
     * by name.
     */
    private String resId;
    private String auid;
    private String homeId;
    private String floorId;
    private String devUUId;
    private String roomId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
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

    /**
     * Stores the value as given, null included, like every setter in this form.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
