/*
 * Mutable holder for two string identifiers and a nullable integer type, set together by its only
 * constructor and changeable afterwards through setters.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class GetBypassInfoForm {

    private String auid;

    private String homeId;

    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    /**
     * As the only constructor, it removes Java's implicit no-argument one, and each argument may
     * be null.
     */
    public GetBypassInfoForm(String auid, String homeId, Integer type) {
        this.auid = auid;
        this.homeId = homeId;
        this.type = type;
    }
}
