/*
 * Mutable view model for one device row. It holds the device's identity and room, a parent
 * RoomGroupInfo, a BaseDevice, the IDs of an operate, trigger or condition entry, an image ID and
 * URL, a WidgetAndDeviceInfoSerializable, and three boolean flags. Accessors only read and write
 * fields.
 */
package com.fenrorel.SDK.BLL.entities;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

public class DeviceShowInfo {

    /**
     * resTypeID starts null. deviceID, deviceName, widgetUrl, roomID and roomName start as "", so
     * their getters return an empty string rather than null until set.
     */
    private String resTypeID;
    private String deviceID = "";
    private String deviceName = "";
    private String widgetUrl = "";
    private String roomID = "";
    private String roomName = "";
    /**
     * There are two writers for this field, setFatherRSIGroupInfo and setFatherList. The last one
     * called decides the value.
     */
    private RoomGroupInfo fatherRSIGroupInfo;

    private BaseDevice bd;
    /**
     * operateID, triggerID, conditionID, imgId and imgUrl all start null.
     */
    private String operateID;
    private String triggerID;
    private String conditionID;
    /**
     * isDelete, isCheck and isExpand start false, the Java default. Their getters follow the isX()
     * form and their setters the setX(boolean) form.
     */
    private boolean isDelete;
    private boolean isCheck;
    private boolean isExpand;
    private String imgId;
    private String imgUrl;

    private WidgetAndDeviceInfoSerializable wiInfoSerializable;

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgId() {
        return this.imgId;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getTriggerID() {
        return triggerID;
    }

    public void setTriggerID(String triggerID) {
        this.triggerID = triggerID;
    }

    public String getConditionID() {
        return conditionID;
    }

    public void setConditionID(String conditionID) {
        this.conditionID = conditionID;
    }

    public String getOperateID() {
        return operateID;
    }

    public void setOperateID(String operateID) {
        this.operateID = operateID;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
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

    public void setFatherRSIGroupInfo(RoomGroupInfo fatherRSIGroupInfo) {
        this.fatherRSIGroupInfo = fatherRSIGroupInfo;
    }

    public RoomGroupInfo getFatherRSIGroupInfo() {
        return fatherRSIGroupInfo;
    }

    /**
     * Despite its name, this method takes a single RoomGroupInfo, not a list. It writes the same
     * field as setFatherRSIGroupInfo.
     */
    public void setFatherList(RoomGroupInfo fatherRSIGroupInfo) {
        this.fatherRSIGroupInfo = fatherRSIGroupInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    /**
     * Stores the URL as given. Passing null replaces the "" default with null.
     */
    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    public BaseDevice getBd() {
        return bd;
    }

    /**
     * Keeps the BaseDevice reference passed in.
     */
    public void setBd(BaseDevice bd) {
        this.bd = bd;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isExpand() {
        return isExpand;
    }


    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public WidgetAndDeviceInfoSerializable getWiInfoSerializable() {
        return wiInfoSerializable;
    }

    public void setWiInfoSerializable(WidgetAndDeviceInfoSerializable wiInfoSerializable) {
        this.wiInfoSerializable = wiInfoSerializable;
    }

    public String getResTypeID() {
        return resTypeID;
    }

    public void setResTypeID(String resTypeID) {
        this.resTypeID = resTypeID;
    }
}
