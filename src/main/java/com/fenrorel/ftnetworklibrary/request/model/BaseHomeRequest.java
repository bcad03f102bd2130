/*
 * Mutable pair of homeId and auid set by the constructor. RequestArgsFactory.convert reads both
 * getters to build its argument map.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class BaseHomeRequest {

    /** 家庭ID */
    private String homeId;

    /** APP 全局唯一ID */
    private String auid;

    public BaseHomeRequest(String homeId, String auid) {
        this.homeId = homeId;
        this.auid = auid;
    }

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
}
