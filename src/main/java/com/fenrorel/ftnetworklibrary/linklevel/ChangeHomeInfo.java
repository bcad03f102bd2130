/*
 * Carries the account and home ids plus the new name for renaming a home, filled through setters.
 * Unlike the floor and room variants, it also exposes the home id and name, so a caller can read
 * back what it set.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to rename a home.
 */
public class ChangeHomeInfo implements Serializable {
    private String auid;
    private String homeId;
    private String name;
    /**
     * Boxed, so it stays null until setActive is called, which keeps an unset value apart from an
     * explicit 0.
     */
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
