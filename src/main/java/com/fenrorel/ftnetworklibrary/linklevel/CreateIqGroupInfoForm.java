/*
 * Carries the account and home ids plus the name, image and active flag for a new IQ group. It has
 * setters only, so the values leave only as serialized fields.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to create an IQ group.
 */
public class CreateIqGroupInfoForm implements Serializable {
    private String auid;
    private String homeId;
    private String name;
    private String image;
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
