/*
 * Mutable holder that pairs a group ID and a function name with a raw property map, read and
 * written only through plain getters and setters.
 */
package com.fenrorel.entities.auth;

import java.util.HashMap;

public class OpDevGroupInfo {
    /*
    * to operate the device group info
    *
    * */
    private String groupID;
    private String functionName;
    /**
     * Raw HashMap with no key or value types, so callers must cast entries; the setter keeps the
     * caller's map reference, so later changes to that map show through getProp.
     */
    private HashMap prop;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public HashMap getProp() {
        return prop;
    }

    public void setProp(HashMap prop) {
        this.prop = prop;
    }
}
