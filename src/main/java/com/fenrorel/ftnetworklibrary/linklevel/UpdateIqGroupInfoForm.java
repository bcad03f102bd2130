/*
 * Write-only request that names a group by home id and iqGroupId and carries the new name, auid
 * and an active flag. Setters store each value as given.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request to rename an IQ group.
 */
public class UpdateIqGroupInfoForm implements Serializable {
    private String auid;
    private String homeId;
    private String iqGroupId;
    private String name;
    /**
     * Boxed, so an unset flag stays null rather than 0.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
