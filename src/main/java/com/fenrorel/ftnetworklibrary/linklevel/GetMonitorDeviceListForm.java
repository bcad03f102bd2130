/*
 * Carries the account and home ids, a product id and optional floor and room ids for fetching the
 * devices of the monitor page. It is set-only.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Request for the devices of the monitor page.
 */
public class GetMonitorDeviceListForm implements Serializable {
    private String auid;
    private String homeId;
    /**
     * An Integer, unlike the String ids around it. Boxed, so it is null until set.
     */
    private Integer proId;
    private String floorId;
    private String roomId;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
