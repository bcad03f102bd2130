/*
 * Mutable, Serializable record for one device within a resource-type grouping: room ID and name,
 * status, image, resource-type fields and a DeviceInfo. Every field starts null until it is set.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.database.entities.DeviceInfo;

import java.io.Serializable;

public class DeviceInfoByRes implements Serializable {

    private String roomId;
    private String roomName;
    private String status;
    private String image;
    /**
     * resType and resTypeUnique belong to this object alone and are separate from the fields of
     * the same name in DeviceByResList. Nothing in these classes keeps the two sets of fields
     * equal.
     */
    private String resType;
    private String resTypeUnique;
    private String resTypeProName;
    /**
     * Holds the DeviceInfo reference exactly as passed to setDevInfo.
     */
    private DeviceInfo devInfo;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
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

    public String getResTypeProName() {
        return resTypeProName;
    }

    public void setResTypeProName(String resTypeProName) {
        this.resTypeProName = resTypeProName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DeviceInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DeviceInfo devInfo) {
        this.devInfo = devInfo;
    }
}
