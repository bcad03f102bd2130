/*
 * Mutable holder for three string identifiers, an auid, a home id and an sn, with plain getters
 * and setters; every field stays null until set.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

public class AuidHomeIdSnForm{
    private String auid;
    private String homeId;
    private String sn;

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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
