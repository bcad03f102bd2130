/*
 * Pairs an auid and a home id with a list of FloorRoomGatewayRSDTO entries; all three start
 * non-null, as empty strings and an empty list, so reads are null-free unless a setter is handed
 * null.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.ArrayList;
import java.util.List;

public class AreaGatewayRSDTO{
    private String auid="";
    private String homeId="";
    private List<FloorRoomGatewayRSDTO> list=new ArrayList<>();

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public List<FloorRoomGatewayRSDTO> getList() {
        return list;
    }

    public void setList(List<FloorRoomGatewayRSDTO> list) {
        this.list = list;
    }
}
