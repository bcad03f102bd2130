/*
 * Write-only request bean holding a function name, a service ID and a property map.
 */
package com.fenrorel.entities.auth;

import java.util.HashMap;

public class OpDevInfo {
    private String functionName;
    private String serviceID;
    private HashMap<String, Object> prop;

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show up here.
     */
    public void setProp(HashMap<String, Object> prop) {
        this.prop = prop;
    }
}
