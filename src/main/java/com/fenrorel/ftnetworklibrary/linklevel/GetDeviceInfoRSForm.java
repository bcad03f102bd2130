/*
 * Mutable holder for an active value and three string identifiers, with only the implicit
 * no-argument constructor, so each field starts null until its setter runs.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class GetDeviceInfoRSForm {
    /**
     * Boxed Integer, so null means it was never set, as distinct from any number.
     */
    private Integer active;

    private String auid;

    private String deviceUuid;

    private String homeId;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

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
