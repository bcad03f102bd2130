/*
 * Mutable pair of homeId and auid supplied together at construction. Setters can replace either
 * later, and nothing checks for null.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class AllGatewayInfoRequest {
    private String homeId;
    private String auid;

    public AllGatewayInfoRequest(String homeId, String auid) {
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
