/*
 * Process-wide singleton holding the latest monitor rooms and config so that other components can
 * read them. saveData replaces both values at once, getDetailInfo looks up one room by id, and
 * getConfigInfo returns null until the first save.
 */
package com.fenrorel.phonecn.mainpage.monitor;

import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryRoomInfo;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfoWithLocation;

import java.util.ArrayList;
import java.util.List;

public class MonitorInfoToWeb {
    /**
     * 私有构造器
     */
    private MonitorInfoToWeb() {

    }
    private static MonitorInfoToWeb toWeb = new MonitorInfoToWeb();
    /**
     * Returns the same eagerly created instance on every call; it does not create a new one.
     */
    public static MonitorInfoToWeb newInstance(){
        return toWeb;
    }
    private List<ControlItemInfoWithLocation> locations = new ArrayList<>();
    private AllConfigInfoInPart configInfo;
    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void saveData(List<ControlItemInfoWithLocation> locations,AllConfigInfoInPart configInfo){
        this.locations= locations;
        this.configInfo = configInfo;
    }
    public ResourceHistoryRoomInfo getDetailInfo(String roomId){
        for(ControlItemInfoWithLocation location : locations){
            ResourceHistoryRoomInfo roomInfo = location.roomInfo;
            if(roomId.equals(roomInfo.getRoomId())){
                return roomInfo;
            }
        }
        // An unknown room id yields a new empty object instead of null.
        return new ResourceHistoryRoomInfo();
    }

    public AllConfigInfoInPart getConfigInfo() {
        return configInfo;
    }
}
