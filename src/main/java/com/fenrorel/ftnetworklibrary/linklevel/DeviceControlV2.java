/*
 * Same shape as DeviceControlV1 with the property map replaced by a typed List of ResStatus, so
 * entries keep their order and need no casting; the list starts null, not empty, until setProperty
 * is called.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class DeviceControlV2 {
    private String auid;
    private String serviceId;
    private String functionName;
    private List<ResStatus> property;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public List<ResStatus> getProperty() {
        return property;
    }

    public void setProperty(List<ResStatus> property) {
        this.property = property;
    }
}
