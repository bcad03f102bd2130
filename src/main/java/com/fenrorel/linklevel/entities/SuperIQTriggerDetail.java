/*
 * Serializable holder of one mode's id, type and active flag with its list of IQAndTriggerInfo
 * entries, whose element type is also Serializable.
 */
package com.fenrorel.linklevel.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The devices (triggers) of one alarm mode.
 */
public class SuperIQTriggerDetail implements Serializable {
    /**
     * A primitive int, so it reads 0 when unset.
     */
    private int id;
    private String type;
    private String isActive;
    private List<IQAndTriggerInfo> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public List<IQAndTriggerInfo> getList() {
        return list;
    }

    /**
     * Stored by reference, no copy.
     */
    public void setList(List<IQAndTriggerInfo> list) {
        this.list = list;
    }
}
