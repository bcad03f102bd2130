/*
 * Mutable holder of one IQ's id, name, group id, status and active flag, all set and read through
 * plain accessors.
 */
package com.fenrorel.linklevel.entities;

/**
 * One IQ (automation) as the gateway sends and takes it.
 */
public class IQInfo {
    private Integer id;
    private String IQName;
    /**
     * The group id is a boxed Integer, so it, like id, is null until set rather than 0.
     */
    private Integer IQGroupID;
    /**
     * status and isActive are free text; nothing here limits their values.
     */
    private String status;
    private String isActive;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIQName() {
        return IQName;
    }

    public void setIQName(String IQName) {
        this.IQName = IQName;
    }

    public Integer getIQGroupID() {
        return IQGroupID;
    }

    public void setIQGroupID(Integer IQGroupID) {
        this.IQGroupID = IQGroupID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
