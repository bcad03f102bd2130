/*
 * Mutable holder for one selectable plug or bulb entry: resource ID, serial number, model, room
 * and device names, an image ID and a selected flag.
 */
package com.fenrorel.phonecn.bean;

public class PlugAndBulbInfoBean {
    private String resID;             //选中 的资源id
    /**
     * isSelect, roomName and deviceName are public, so code can change them directly as well as
     * through their setters; both ways write the same field.
     */
    public boolean isSelect;         //是否选中
    private String sn;             //sn
    private String model;
    public String roomName;
    public String deviceName;
    private String imgid;

    public String getResID() {
        return resID;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * getIsSelect and setIsSelect repeat isSelect() and setSelect() on the same field, so either
     * pair reads or writes one shared selection state.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getModel() {
        return model;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImgid() {
        return imgid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }
}
