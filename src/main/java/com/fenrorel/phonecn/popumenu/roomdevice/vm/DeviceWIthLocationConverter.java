/*
 * Flattens a floor, room, device tree into one DeviceWithLocation per room, in floor order then
 * room order. Each entry carries that room's floor and room ids and names, plus its devices
 * converted by DeviceAndRoomItemInfoFactory.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.vm;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceWIthLocationConverter {
    public static List<DeviceWithLocation> convert(List<DeviceFloorInfo> data) {
        List<DeviceWithLocation> deviceWithLocations = new ArrayList<>();
        // Null or empty input yields a new empty list rather than null.
        if (data == null || data.size() <= 0) {
            return deviceWithLocations;
        }
        for (DeviceFloorInfo deviceFloorInfo : data) {
            List<DeviceRoomInfo> roomInfos = deviceFloorInfo.getList();
            // A floor with a null room list adds no entries.
            if (roomInfos == null) {
                continue;
            }
            for (DeviceRoomInfo roomInfo : roomInfos) {
                DeviceWithLocation deviceWithLocation = new DeviceWithLocation();
                deviceWithLocations.add(deviceWithLocation);
                deviceWithLocation.deviceLocation = new DeviceLocation(deviceFloorInfo.getFloorId(),roomInfo.getRoomId(),deviceFloorInfo.getName(),roomInfo.getName());
                List<DeviceAndRoomItemInfo> devicesInfo = new ArrayList<>();
                deviceWithLocation.devices = devicesInfo;
                List<DeviceInfo> devicesSource = roomInfo.getDevList();
                // The entry and its empty device list are already in place before this check, so a
                // room with a null device list still appears with no devices; e.g. room A with two
                // devices and room B with null give entries of size 2 and 0.
                if (devicesSource==null) {continue;}

                for (DeviceInfo deviceInfo : devicesSource) {
                    DeviceAndRoomItemInfo deviceRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo, roomInfo, deviceInfo);
                    devicesInfo.add(deviceRoomItemInfo);
                }
            }
        }
        return deviceWithLocations;
    }
}
