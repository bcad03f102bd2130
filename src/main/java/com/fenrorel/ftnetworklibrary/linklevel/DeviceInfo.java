/*
 * Holds a device's identity, model, type, channel, images, online and hidden state, firmware
 * details, node ids and its resource and IR controller lists. Some fields can also be changed
 * through setters, but sn, channel, nodeId, sleepNode, ptopUid, needUpdate and the lists are
 * read-only and get values only from serialized data.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * A device as the cloud describes it: identity, model, place in the home, state and resources.
 */
public class DeviceInfo implements Serializable {
    private String deviceUuid;
    /**
     * Read-only: no setter, so only deserialization fills it.
     */
    private String sn;
    private String deviceName;
    private String model;
    private Integer deviceType;
    private String channel;
    private String image;
    private String imageUrl;
    /**
     * Held as a String, not a boolean, so callers compare its text. It is null until set or
     * filled.
     */
    private String online;
    /**
     * Boxed Integer with both getter and setter, the same type as DeviceStatus.hidden.
     */
    private Integer hidden;
    private String pushable;
    private String addInfor;
    private String swVersion;
    /**
     * A primitive boolean, so it reads false when the data leaves it out. It has no setter.
     */
    private boolean needUpdate;
    private String nodeId;
    private String sleepNode;
    private String ptopUid;
    /**
     * enables and views are lists of Integer that are returned as stored; they are null when
     * absent, and changes made through the returned list are seen here too.
     */
    private List<Integer> enables;
    private List<Integer> views;
    /**
     * Returned by reference. Null if the data had no resources.
     */
    private List<ResInfo> resList;
    /**
     * The IR controllers of the device, with the same IRControllerInfo type that
     * DeviceRoomInfo.irList uses.
     */
    private List<IRControllerInfo> irControllerInfoList;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getSn() {
        return sn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public String getChannel() {
        return channel;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public void setPushable(String pushable) {
        this.pushable = pushable;
    }

    public String getAddInfor() {
        return addInfor;
    }

    public void setAddInfor(String addInfor) {
        this.addInfor = addInfor;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getSleepNode() {
        return sleepNode;
    }

    public String getPtopUid() {
        return ptopUid;
    }

    public List<Integer> getEnables() {
        return enables;
    }

    public List<Integer> getViews() {
        return views;
    }

    public List<ResInfo> getResList() {
        return resList;
    }

    public List<IRControllerInfo> getIrControllerInfoList() {
        return irControllerInfoList;
    }
}
