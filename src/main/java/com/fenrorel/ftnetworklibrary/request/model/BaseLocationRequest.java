/*
 * Mutable pair of auid and uniqueId that can be created empty or with both values.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class BaseLocationRequest {
    private String auid;
    private String uniqueId;

    /**
     * This no-argument constructor leaves both fields null, so they must be filled through
     * setters.
     */
    public BaseLocationRequest() {
    }

    public BaseLocationRequest(String auid, String uniqueId) {
        this.auid = auid;
        this.uniqueId = uniqueId;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
