/*
 * Groups a room's location with its control items; the grouped builder sets deviceLocation and
 * devices but leaves roomInfo null.
 */
package com.fenrorel.phonecn.mainpage.control;

import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;

import java.util.List;

public class ControlItemInfoWithLocation {
    public DeviceLocation deviceLocation;
    public ResourceHistoryRoomInfo roomInfo;
    public List<ControlItemInfo> devices;


}
