/*
 * Describes one device inside a group (uuid, serial, room and device names, image id, model and
 * resource id) plus a selection flag, all with plain accessors. It extends DataSupport for storage
 * and implements Serializable, so a whole instance can be written and read by Java serialization.
 */
package com.fenrorel.database.entities;

import java.io.Serializable;

import litepal.crud.DataSupport;

public class GroupDevInfo extends DataSupport implements Serializable {
    private  String uuid;
    /**
     * Unlike the String ids elsewhere, the group id is an int and defaults to 0 when unset.
     */
    private int devGroupId;
    private  String sn;
    private  String roomName;
    private  String deviceName;
    private String imgid;
    private String model;
    /**
     * Both isSelect/setSelect and getIsSelect/setIsSelect read and write this same field, so
     * either pair gives the same result.
     */
    private boolean isSelect;
    private String resid;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public int getDevGroupId() {
        return devGroupId;
    }

    public void setDevGroupId(int devGroupId) {
        this.devGroupId = devGroupId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getImgid() {
        return imgid;
    }
    public String getModel() {
        return model;
    }
    public void setImgid(String imgid) {
        this.imgid = imgid;
    }
    public void setModel(String model) {
        this.model = model;
    }
}
