/*
 * Links one IQ group id to one IQ id with a string active flag. The boxed ids are null until set.
 */
package com.fenrorel.linklevel.entities;

public class IQGroupAndIQRS {
    private Integer IQGroupID;
    private Integer IQID;
    private String  isActive;

    public Integer getIQGroupID() {
        return IQGroupID;
    }

    public void setIQGroupID(Integer IQGroupID) {
        this.IQGroupID = IQGroupID;
    }

    public Integer getIQID() {
        return IQID;
    }

    public void setIQID(Integer IQID) {
        this.IQID = IQID;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
