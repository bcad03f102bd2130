/*
 * Carries the account and home ids for deleting a home. Only the home id can be read back.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to delete a home.
 */
public class DeleteHomeInfo implements Serializable {
    private String auid;
    private String homeId;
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

    public void setActive(Integer active) {
        this.active = active;
    }
}
