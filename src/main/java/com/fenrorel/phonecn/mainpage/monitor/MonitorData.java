/*
 * Holds the two results of one monitor page load together: the per-floor resource history list and
 * the UI part configuration. MonitorDataHelper fills both inside its zipped request, and callers
 * read them back through the getters.
 */
package com.fenrorel.phonecn.mainpage.monitor;

import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryFloorInfo;

import java.util.List;

public class MonitorData {
    private List<ResourceHistoryFloorInfo> floorInfos;
    private AllConfigInfoInPart configInfoInPart;

    public List<ResourceHistoryFloorInfo> getFloorInfos() {
        return floorInfos;
    }

    public void setFloorInfos(List<ResourceHistoryFloorInfo> floorInfos) {
        this.floorInfos = floorInfos;
    }

    public AllConfigInfoInPart getConfigInfoInPart() {
        return configInfoInPart;
    }

    public void setConfigInfoInPart(AllConfigInfoInPart configInfoInPart) {
        this.configInfoInPart = configInfoInPart;
    }
}
