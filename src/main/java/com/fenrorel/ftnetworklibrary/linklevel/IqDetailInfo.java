/*
 * Mutable holder for one record with identifiers, display fields, several integer settings and
 * three lists of actions, triggers and conditions. The three lists start as empty ArrayLists, so
 * their getters return a list that can be added to directly, while every other field starts null.
 * Trigger and condition entries use raw generic types, so their info payloads come back as Object.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.ArrayList;
import java.util.List;

public class IqDetailInfo {

    private String auid;

    private String homeId;

    private String iqGroupId;

    private String iqId;

    private String name;

    private String image;

    private String imageUrl;

    /**
     * status, active, hidden, iqType and the later Integer fields are boxed, so each can hold null
     * and reads null until it is set.
     */
    private Integer status;

    /**
     * Starts empty rather than null; the setter replaces the whole list and accepts null, after
     * which getActionList returns null.
     */
    private List<IqAndActionInfo> actionList = new ArrayList<>();

    /**
     * Raw IqAndTriggerInfo, so each entry's getInfo yields Object, and the compiler does not check
     * what payload type the entries carry.
     */
    private List<IqAndTriggerInfo> triggerList = new ArrayList<>();

    /**
     * Raw like triggerList and likewise starts empty, so entries with different payload types can
     * be mixed in one list.
     */
    private List<IqAndConditionInfo> conditionList = new ArrayList<>();

    private Integer active;

    private Integer hidden;

    private Integer iqType;

    /**
     * Held as a String, so nothing here parses or validates the time format.
     */
    private String startTime;

    private String activeTime;

    private Integer nextDelay;

    private Integer count;

    private Integer type;

    private Integer exDelay;

    private Integer localization;

    private Integer activated;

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

    /**
     * Returns the live list, not a copy, so adding to it changes this object.
     */
    public List<IqAndActionInfo> getActionList() {
        return actionList;
    }

    public void setActionList(List<IqAndActionInfo> actionList) {
        this.actionList = actionList;
    }

    public List<IqAndTriggerInfo> getTriggerList() {
        return triggerList;
    }

    public void setTriggerList(List<IqAndTriggerInfo> triggerList) {
        this.triggerList = triggerList;
    }

    public List<IqAndConditionInfo> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<IqAndConditionInfo> conditionList) {
        this.conditionList = conditionList;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getExDelay() {
        return exDelay;
    }

    public void setExDelay(Integer exDelay) {
        this.exDelay = exDelay;
    }

    public Integer getLocalization() {
        return localization;
    }

    public void setLocalization(Integer localization) {
        this.localization = localization;
    }

    public Integer getActivated() {
        return activated;
    }

    public void setActivated(Integer activated) {
        this.activated = activated;
    }

    /**
     * Only a getter is declared, so no method in this class assigns the field and a new instance
     * returns null.
     */
    private String localizationGuid;

    public String getLocalizationGuid() {
        return localizationGuid;
    }
}
