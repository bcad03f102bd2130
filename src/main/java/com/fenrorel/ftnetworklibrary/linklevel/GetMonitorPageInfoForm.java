/*
 * Mutable holder for two string identifiers and a time limit, created empty and filled through
 * setters.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class GetMonitorPageInfoForm {

    private String auid;

    private String homeId;

    /**
     * Primitive int, so it starts at 0 rather than null and cannot be unset.
     */
    private int limitTime;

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

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }
}
