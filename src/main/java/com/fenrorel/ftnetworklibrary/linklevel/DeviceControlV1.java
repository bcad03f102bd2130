/*
 * Describes one control call by auid, service id and function name plus a property map; the map is
 * a raw HashMap, so its keys and values are untyped Objects and readers must cast them. All fields
 * start null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.HashMap;

public class DeviceControlV1 {
    private String auid;
    private String serviceId;
    private String functionName;
    private HashMap property;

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

    public HashMap getProperty() {
        return property;
    }

    public void setProperty(HashMap property) {
        this.property = property;
    }
}
