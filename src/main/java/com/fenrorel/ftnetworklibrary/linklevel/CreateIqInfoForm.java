/*
 * Carries seventeen boxed fields, strings and Integers, through plain accessors with no logic,
 * checks or defaults, so each reads null until set. It has every field of ActiveIqForm except
 * iqId, in the same order, so converting one into the other is a field-by-field copy with iqId
 * added or dropped.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class CreateIqInfoForm {
    private String auid;
    /**
     * Only a group id is held here; this class has no iqId field.
     */
    private String iqGroupId;
    private String name;
    private String image;
    private String imageUrl;
    /**
     * Integer rather than int, so an unset status, type, delay or flag stays null; code that
     * unboxes, such as if (form.getActive() == 1), throws NullPointerException when active was
     * never set.
     */
    private Integer status;
    private Integer type;
    private Integer exDelay;
    private Integer active;
    private String homeId;
    private Integer hidden;
    private Integer iqType;
    private Integer activated;
    /**
     * Kept as raw strings with no parsing, so the class neither checks a format nor compares
     * startTime with activeTime.
     */
    private String startTime;
    private String activeTime;
    private Integer nextDelay;
    private Integer count;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getIqGroupId() {
        return iqGroupId;
    }

    public void setIqGroupId(String iqGroupId) {
        this.iqGroupId = iqGroupId;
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

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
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

    public Integer getActivated() {
        return activated;
    }

    public void setActivated(Integer activated) {
        this.activated = activated;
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

    /**
     * Stores any Integer, null or negative included, since no range is checked.
     */
    public void setNextDelay(Integer nextDelay) {
        this.nextDelay = nextDelay;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Like every setter here, stores the value as given, with no lower or upper bound.
     */
    public void setCount(Integer count) {
        this.count = count;
    }
}
