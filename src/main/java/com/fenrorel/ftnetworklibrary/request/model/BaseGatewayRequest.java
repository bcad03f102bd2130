/*
 * Mutable pair of an auid and a devUuid, both set by the constructor and replaceable through
 * setters without any checks.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class BaseGatewayRequest {
    private String auid;
    private String devUuid;

    public BaseGatewayRequest(String auid, String devUuid) {
        this.auid = auid;
        this.devUuid = devUuid;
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
