/*
 * Describes one property setting within a UI part. It holds numeric part and property ids, a
 * unique id, the property name, a nested ConfigValueContentInfo and an active flag. The
 * constructor fills every field with 0, empty text or a new ConfigValueContentInfo, so a fresh
 * instance has no null fields and active starts at 0.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import android.support.annotation.NonNull;

public class UIPartConfigDetailInfo {
    private Integer partId;
    private String uniqueId;
    private Integer proId;
    private String proName;
    private ConfigValueContentInfo configValue;
    private Integer active;

    public UIPartConfigDetailInfo() {
        this.partId = 0;
        this.uniqueId = "";
        this.proId = 0;
        this.proName = "";
        this.configValue = new ConfigValueContentInfo();
        this.active = 0;
    }

    public Integer getPartId() {
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @NonNull
    public Integer getProId() {
        return proId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public ConfigValueContentInfo getConfigValue() {
        return configValue;
    }

    public void setConfigValue(ConfigValueContentInfo configValue) {
        this.configValue = configValue;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
