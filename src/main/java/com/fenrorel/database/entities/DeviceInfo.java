/*
 * Stored device row, also Serializable so a whole instance can travel through Java serialization.
 * DeviceDatabaseImpl keys it by serialNumber, matches model by prefix to find the cube, hub and IR
 * blasters, and updates single columns through ContentValues. Most flags, such as online, isSleep
 * and pushable, are text; only byPass is a boolean and orderID an int. Several fields, including
 * orderID, modelName, manufacturer, nfcStatus and swVersion, have setters but no getters here.
 */
package com.fenrorel.database.entities;

import java.io.Serializable;

import litepal.crud.DataSupport;

public class DeviceInfo extends DataSupport implements Serializable {
    private String model;
    /**
     * Every per-device update and delete in DeviceDatabaseImpl matches on this column. When two
     * rows share a value, lookups return the first.
     */
    private String serialNumber;
    private String online;
    private String deviceUUID;
    private String deviceName;
    private String resourceType;
    /**
     * New rows from saveDeviceAndResource get room "1", named "Home". Later reports for the same
     * device leave the room fields alone.
     */
    private String roomID;
    private String roomName;
    private String imgId;
    private String isSleep;
    private String pushable;
    private int orderID;
    private String modelName;
    /**
     * Read by isByPass. updateByPassDevice rewrites this column alone, and getByPassDevice selects
     * the rows where it is 1.
     */
    private boolean byPass;
    private String manufacturer;
    private String nfcStatus;
    private String swVersion;
    /**
     * Has no accessor and is set only by DeviceDatabaseImpl.modifyDeviceStatus through
     * ContentValues.
     */
    private String status;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getIsSleep() {
        return isSleep;
    }

    public void setIsSleep(String isSleep) {
        this.isSleep = isSleep;
    }

    public String getPushable() {
        return pushable;
    }

    public void setPushable(String pushable) {
        this.pushable = pushable;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setByPass(boolean byPass) {
        this.byPass = byPass;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNfcStatus(String nfcStatus) {
        this.nfcStatus = nfcStatus;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public boolean isByPass() {
        return byPass;
    }
}
