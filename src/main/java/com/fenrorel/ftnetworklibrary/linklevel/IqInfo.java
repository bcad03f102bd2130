/*
 * Serializable data holder for one IQ entry. String ids tie the entry to a home and an IQ group,
 * and two string fields carry display data. Integer codes carry its status, usage, enable,
 * visibility and control mode. Every field starts as null, and each getter and setter only reads
 * or replaces its own field, with no range checks on the codes. The fields from startTime through
 * activated are meant to be read together with iqType. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape, and adding or removing fields stops earlier
 * serialized copies from loading.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

public class IqInfo implements Serializable {
    private String homeId;
    private String iqGroupId;
    private String iqId;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * The boxed Integer fields stay null until set, so unboxing an unset one, as in int s =
     * getStatus(), throws NullPointerException.
     */
    private Integer status;//IQ状态0--未激活, 1--未激活, 2--激活
    private Integer exDelay;//预留延时字段
    private Integer type;//0--自用，1--公共
    private Integer active;//是否启用 0--禁用，1--启用
    private Integer hidden;//是否显示 0--显示，1--隐藏
    /**
     * setIqType accepts any Integer, so values outside 0 to 2 are stored unchanged.
     */
    private Integer iqType;//0--实时控制，1--延时控制，2--周期控制
    /**
     * Times are kept as raw strings, and no format is parsed or checked here.
     */
    private String startTime;//IQ类型相关控制字段
    private String activeTime;//IQ类型相关控制字段
    private Integer nextDelay;//IQ类型相关控制字段
    private Integer count;//IQ类型相关控制字段
    private Integer activated;//IQ类型相关控制字段

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getIqGroupId() {
        return iqGroupId;
    }

    public void setIqGroupId(String iqGroupId) {
        this.iqGroupId = iqGroupId;
    }

    public String getIqId() {
        return iqId;
    }

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getExDelay() {
        return exDelay;
    }

    public void setExDelay(Integer exDelay) {
        this.exDelay = exDelay;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Integer getIqType() {
        return iqType;
    }

    public void setIqType(Integer iqType) {
        this.iqType = iqType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public Integer getNextDelay() {
        return nextDelay;
    }

    public void setNextDelay(Integer nextDelay) {
        this.nextDelay = nextDelay;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getActivated() {
        return activated;
    }

    public void setActivated(Integer activated) {
        this.activated = activated;
    }
}
