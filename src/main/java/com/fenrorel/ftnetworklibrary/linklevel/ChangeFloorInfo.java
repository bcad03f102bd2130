/*
 * Carries the account, home and floor ids plus the new name for renaming a floor. Callers fill it
 * through setters only and nothing here reads the values back, so they leave the object only as
 * its serialized fields.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to rename a floor.
 */
public class ChangeFloorInfo implements Serializable {
    private String auid;
    private String homeId;
    private String floorId;
    private String name;
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
