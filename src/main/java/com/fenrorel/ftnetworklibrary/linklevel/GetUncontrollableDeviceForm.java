/*
 * Mutable holder for three strings, auid, homeId and model, created through the implicit
 * no-argument constructor with every field null until it is set.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class GetUncontrollableDeviceForm {
    private String auid;

    private String homeId;

    private String model;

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
