/*
 * Mutable holder for a group's id, name, hide flag and member devices, filled and read through
 * plain accessors.
 */
package com.fenrorel.linklevel.entities;

import com.fenrorel.database.entities.GroupDevInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A device group bound to a wall-mote button. Serializable because WallMoteInfo, which holds it,
 * is passed in intents.
 */
public class DevGroup implements Serializable {
    /**
     * id is a boxed Integer and stays null until set.
     */
    private Integer id;
    private String name;
    private String isHide;
    private List<GroupDevInfo> devices;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public List<GroupDevInfo> getDevices() {
        return devices;
    }

    /**
     * The list is stored as given, not copied, so later changes to it by the caller show through
     * getDevices; for a DevGroup to serialize, its elements must be Serializable too.
     */
    public void setDevices(List<GroupDevInfo> devices) {
        this.devices = devices;
    }
}
