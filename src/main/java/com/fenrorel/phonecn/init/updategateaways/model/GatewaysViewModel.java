/*
 * Holds the state of the gateway update flow in an activity-scopable ViewModel: the account id,
 * the fetched device and home lists, and the currently selected home, floor and room. Floor and
 * room lists are not stored. They are read from the current home and current floor, so those must
 * be set before getFloorInfoList or getRoomInfoList is called, or the call throws a
 * NullPointerException.
 */
package com.fenrorel.phonecn.init.updategateaways.model;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;

import java.io.Serializable;
import java.util.List;

public class GatewaysViewModel extends ViewModel implements Serializable {

    private String auid;
    private List<DeviceInfo> deviceInfoList;
    private List<HomeInfo> homeInfoList;

    /**
     * The selections point at objects inside homeInfoList. After that list is replaced,
     * UpdateGatewaysUtil re-points them at the matching new objects by id.
     */
    private HomeInfo currentHome;
    private FloorInfo currentFloor;
    private RoomInfo currentRoom;


    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceInfo> newDeviceInfoList) {
       this.deviceInfoList = newDeviceInfoList;
    }

    public List<HomeInfo> getHomeInfoList() {
        return homeInfoList;
    }

    public void setHomeInfoList(List<HomeInfo> homeInfoList) {
        this.homeInfoList = homeInfoList;
    }

    public List<FloorInfo> getFloorInfoList() {
        return currentHome.getFloorList();
    }

    public List<RoomInfo> getRoomInfoList() {
        return currentFloor.getRoomList();
    }

    public HomeInfo getCurrentHome() {
        return currentHome;
    }

    public void setCurrentHome(HomeInfo currentHome) {
        this.currentHome = currentHome;
    }

    public FloorInfo getCurrentFloor() {
        return currentFloor;
    }

    public void setCurrentFloor(FloorInfo currentFloor) {
        this.currentFloor = currentFloor;
    }

    public RoomInfo getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(RoomInfo currentRoom) {
        this.currentRoom = currentRoom;
    }
}
