/*
 * Describes a route from one device to a destination device within a home, floor and room. It
 * holds the route speed as a string code and routeNodes as a list of device UUIDs. All fields are
 * null until set and the class does no checking. The speed range 1 to 6 and the rule that only the
 * first list entry is filled are therefore kept by whoever builds the object.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class RouterInfo {
    private String auid;//设备唯一ID
    private String deviceUuid;//设备UUID
    private String homeId;//家庭ID
    private String floorId;//当前楼层ID
    private String roomId;//当前房间ID
    private String destinationDeviceUuid;//目的节点设备UUID
    private String routeSpeed;//路由速度：（1、2、3、4、5、6）
    /**
     * Call routeNodes.get(0) only after checking that the list is non-null and non-empty, because
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private List<String> routeNodes;//路由节点设备UUID, 只有第一个存在，第一个为节点路由第一跳的设备UUID列表

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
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

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDestinationDeviceUuid() {
        return destinationDeviceUuid;
    }

    public void setDestinationDeviceUuid(String destinationDeviceUuid) {
        this.destinationDeviceUuid = destinationDeviceUuid;
    }

    public String getRouteSpeed() {
        return routeSpeed;
    }

    public void setRouteSpeed(String routeSpeed) {
        this.routeSpeed = routeSpeed;
    }

    public List<String> getRouteNodes() {
        return routeNodes;
    }

    public void setRouteNodes(List<String> routeNodes) {
        this.routeNodes = routeNodes;
    }
}
