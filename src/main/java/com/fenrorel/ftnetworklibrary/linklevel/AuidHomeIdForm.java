/*
 * Carries an auid and a home id as two plain strings, both null until set, with no checks.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class AuidHomeIdForm {
    private String auid;
    private String homeId;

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
}
