/*
 * Mutable holder that ties a list of ValueForm entries to one deviceUuid, model, homeId and auid.
 * All fields start null, and each setter stores its argument as given.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class UpdateuncontrollableSpecialForm {
    private String auid;
    private String homeId;
    private String model;
    private String deviceUuid;
    /**
     * Package-private rather than private, so classes in linklevel can read or assign it directly.
     * getValueList returns this same list reference, not a copy.
     */
    List<ValueForm> valueList;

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

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public List<ValueForm> getValueList() {
        return valueList;
    }

    public void setValueList(List<ValueForm> valueList) {
        this.valueList = valueList;
    }
}
