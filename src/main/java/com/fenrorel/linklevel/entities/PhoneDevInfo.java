/*
 * Mutable holder of one device's uuid, sn, name, manu, model and swVersion, its state flags and
 * its PhoneResInfo resources; every value is set and read through plain accessors with no checks
 * or conversions.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * One device as the gateway reports it, with its resources.
 */
public class PhoneDevInfo {
    /**
     * No field has a default; each stays null until its setter is called.
     */
    private String uuid;
    private String sn;
    private String name;
    private String manu;
    private String model;
    private String swVersion;
    /**
     * nfc, online, isSleep, pushable and isActive are all held as strings rather than booleans, so
     * any text or null can be stored and nothing here maps them to true or false.
     */
    private String nfc;
    private String online;
    private String image;
    private String isSleep;
    private String pushable;
    private String isActive;
    private List<PhoneResInfo> resList;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManu() {
        return manu;
    }

    public void setManu(String manu) {
        this.manu = manu;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getNfc() {
        return nfc;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public List<PhoneResInfo> getResList() {
        return resList;
    }

    /**
     * resList is stored by reference and returned by getResList as the same object, so edits to it
     * affect this device record.
     */
    public void setResList(List<PhoneResInfo> resList) {
        this.resList = resList;
    }
}
