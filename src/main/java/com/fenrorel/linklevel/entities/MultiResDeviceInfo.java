/*
 * Carries six string values for one entry (active flag, room name, icon ID, widget name, value and
 * resource ID), each with a getter and setter that store and return the value unchanged, with no
 * validation, parsing or defaults.
 */
package com.fenrorel.linklevel.entities;

public class MultiResDeviceInfo
{
    /**
     * Kept as a String, not a boolean; nothing converts or checks it, so it stays null until set.
     */
    private String isActive;
    private String roomName;
    private String iconId;
    private String widgetName;
    /**
     * Untyped text; any numeric meaning is left to the code that reads it.
     */
    private String value;
    private String resid;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }
}
