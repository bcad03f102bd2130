/*
 * Mutable holder for one resource entry of a cube's settings: its rID and rTID, four flags, and a
 * nested ResourceTypeInfo. Accessors are plain and do no checks.
 */
package com.fenrorel.SDK.BLL.entities;

public class CubeSettingsInfo {
    /**
     * The flags are Strings, not booleans, so callers must compare text. Each flag starts null
     * until it is set.
     */
    private String isAction;
    private String isCondition;
    private String isSorC;
    private String isTrigger;
    private String rID;
    private String rTID;
    /**
     * Nested resource-type details. The reference is stored as given and starts null.
     */
    private ResourceTypeInfo info;

    public String getrTID() {
        return rTID;
    }

    public void setrTID(String rTID) {
        this.rTID = rTID;
    }

    public String getrID() {
        return rID;
    }

    public void setrID(String rID) {
        this.rID = rID;
    }

    public String getIsAction() {
        return isAction;
    }

    public void setIsAction(String isAction) {
        this.isAction = isAction;
    }

    public String getIsCondition() {
        return isCondition;
    }

    public void setIsCondition(String isCondition) {
        this.isCondition = isCondition;
    }

    public String getIsSorC() {
        return isSorC;
    }

    public void setIsSorC(String isSorC) {
        this.isSorC = isSorC;
    }

    public String getIsTrigger() {
        return isTrigger;
    }

    public void setIsTrigger(String isTrigger) {
        this.isTrigger = isTrigger;
    }

    public ResourceTypeInfo getInfo() {
        return info;
    }

    public void setInfo(ResourceTypeInfo info) {
        this.info = info;
    }
}
