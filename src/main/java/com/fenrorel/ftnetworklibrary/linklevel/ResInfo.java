/*
 * Holds a resource's id, its type id and its list of status properties. No method here assigns a
 * field, so each getter returns null until the fields are filled from outside.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * One resource (service) of a device with its status properties.
 */
public class ResInfo implements Serializable {
    private String resId;
    private String resTypeId;
    private List<ResStatusPropertyInfo> resStatusList;

    public String getResId() {
        return resId;
    }

    public String getResTypeId() {
        return resTypeId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object; it
     * may be null.
     */
    public List<ResStatusPropertyInfo> getResStatusList() {
        return resStatusList;
    }
}
