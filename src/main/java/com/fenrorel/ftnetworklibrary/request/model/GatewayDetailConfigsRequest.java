/*
 * Mutable triple of homeId, auid and devUuid, all supplied by the single constructor. Setters
 * replace a value unchecked, and no field is derived from another.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class GatewayDetailConfigsRequest {

    private String homeId;
    private String auid;
    private String devUuid;

    /**
     * Argument order is homeId, auid, devUuid. All three are Strings, so a swap still compiles.
     */
    public GatewayDetailConfigsRequest(String homeId, String auid, String devUuid) {
        this.homeId = homeId;
        this.auid = auid;
        this.devUuid = devUuid;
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

    public String getDevUuid() {
        return devUuid;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }
}
