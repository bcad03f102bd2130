/*
 * Pairs one room's location with the device items in that room, as built by
 * DeviceWIthLocationConverter.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.vm;

import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;

import java.util.List;

public class DeviceWithLocation {
    public DeviceLocation deviceLocation;
    public List<DeviceAndRoomItemInfo> devices;
}
