/*
 * Mutable form holding devId, brandId, codeNum and devResId plus the five shared ids, each with a
 * plain getter and setter. Nothing is set by default, so unset fields read as null.
 */
package com.fenrorel.ftnetworklibrary.irremotes.form;

public class IRTestRemotecInfoForm {
    private String devId;
    private String brandId;
    /**
     * Kept as a String, so any leading zeros or non-digit characters pass through unchanged.
     */
    private String codeNum;
    /**
     * devResId stands where IRRemotecInfoForm has resId; every other field has the same name in
     * both forms.
     */
    private String devResId;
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

    /**
     * Stores the value as given with no check, null included, like every setter here.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
