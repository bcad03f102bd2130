package com.fenrorel.phonecn.tuya.bean;

/**
 * One way of adding a Tuya device (Wi-Fi, Zigbee): its name, icon and whether it can be chosen.
 */
public class TuyaAddTypeBean {
    private int iconId;
    private String name;
    private boolean enable;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
