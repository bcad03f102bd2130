/*
 * Plain holder of three strings, auid, homeId and model, each null until set and stored without
 * validation. Since there are no constructor arguments, a caller fills the form through the three
 * setters.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class RemoveDeviceByModelForm {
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
