/*
 * Mutable holder of a service id, a function name and a list of PhoneResStatus values, set and
 * read through plain accessors.
 */
package com.fenrorel.linklevel.entities;

import java.util.List;

/**
 * Sets properties of a device service.
 */
public class SetDevPropertyInfo {
    private String serviceID;
    private String functionName;
    private List<PhoneResStatus> property;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public List<PhoneResStatus> getProperty() {
        return property;
    }

    /**
     * The list is stored as given, not copied, and is null until set; getProperty returns that
     * same list.
     */
    public void setProperty(List<PhoneResStatus> property) {
        this.property = property;
    }
}
