/*
 * Holds iqId and iqGroupId together with homeId, auid and an active code. There is no constructor
 * that sets anything, so each field is null until its setter runs. Unboxing getActive() into an
 * int before setActive has been called throws NullPointerException.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class UpdateIqAndIqGroupRSForm {
    private String homeId;
    private String auid;
    private String iqId;
    private String iqGroupId;
    private Integer active;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getIqId() {
        return iqId;
    }

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    public String getIqGroupId() {
        return iqGroupId;
    }

    public void setIqGroupId(String iqGroupId) {
        this.iqGroupId = iqGroupId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
