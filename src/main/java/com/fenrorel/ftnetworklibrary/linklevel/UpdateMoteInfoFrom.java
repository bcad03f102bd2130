/*
 * Mutable holder that groups a list of MoteInfoForm entries with a deviceUuid, homeId and auid.
 * setMotes stores the caller's list reference, so later changes to that list show through. The
 * other three fields are plain strings that start null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import com.fenrorel.ftnetworklibrary.request.model.MoteInfoForm;

import java.util.List;

public class UpdateMoteInfoFrom {
    private String deviceUuid;
    private String homeId;
    private String auid;
    private List<MoteInfoForm> motes;

    public void setMotes(List<MoteInfoForm> motes) {
        this.motes = motes;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
