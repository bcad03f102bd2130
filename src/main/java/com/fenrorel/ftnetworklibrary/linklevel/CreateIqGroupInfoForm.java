package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to create an IQ group (or to move an IQ into a new one).
 */
public class CreateIqGroupInfoForm implements Serializable {
    private String auid;
    private String homeId;
    private String iqGroupId;
    private String iqId;
    private String name;
    private String image;
    private Integer status;
    private Integer active;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setIqGroupId(String iqGroupId) {
        this.iqGroupId = iqGroupId;
    }

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
