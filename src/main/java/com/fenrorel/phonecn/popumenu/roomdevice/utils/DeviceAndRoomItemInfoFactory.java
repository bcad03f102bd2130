/*
 * Builds view-layer rows from the network floor, room and device models. The four single-argument
 * overloads copy id, name, image and image URL field by field into new FloorInfoView or
 * RoomInfoView objects. The three-argument overloads wrap a floor view and a room view with the
 * given device. The list overload walks floors, then rooms, then devices, and flattens them into
 * one row per device. Only the FloorInfo/RoomInfo path also attaches a gateway, built from the
 * room's device uuid.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.utils;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.presentation.model.FloorInfoView;
import com.fenrorel.presentation.model.RoomInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换 RXJava 的 model 到 ViewModel
 */
public class DeviceAndRoomItemInfoFactory {

    /**
     * Passes a null device, so the result is a whole-room row, yet its gateway is still filled in
     * from the room.
     */
    public static DeviceAndRoomItemInfo convert(FloorInfo floorInfo, RoomInfo roomInfo) {
        return convert(floorInfo, roomInfo, null);
    }

    public static DeviceAndRoomItemInfo convert(FloorInfo floorInfo, RoomInfo roomInfo, DeviceInfo deviceInfo) {
        DeviceAndRoomItemInfo rv = new DeviceAndRoomItemInfo();
        rv.setFloorInfo(convert(floorInfo));
        rv.setRoomInfo(convert(roomInfo));
        rv.setDeviceInfo(deviceInfo);
        // The new DeviceInfo gets only the room's deviceUuid, as the gateway identity. Its other
        // fields keep DeviceInfo's defaults. roomInfo must be non-null, since both this line and
        // the earlier convert(roomInfo) read from it.
        DeviceInfo gInfo = new DeviceInfo();
        gInfo.setDeviceUuid(roomInfo.getDeviceUuid());
        rv.setGatewayInfo(gInfo);
        return rv;
    }

    public static FloorInfoView convert(FloorInfo info) {
        FloorInfoView rv = new FloorInfoView();
        rv.setFloorId(info.getFloorId());
        rv.setName(info.getName());
        rv.setImage(info.getImage());
        rv.setImageUrl(info.getImageUrl());
        return rv;
    }

    public static RoomInfoView convert(RoomInfo info) {
        RoomInfoView rv = new RoomInfoView();
        rv.setName(info.getName());
        rv.setRoomId(info.getRoomId());
        rv.setImage(info.getImage());
        rv.setImageUrl(info.getImageUrl());
        return rv;
    }

    public static FloorInfoView convert(DeviceFloorInfo info) {
        FloorInfoView rv = new FloorInfoView();
        rv.setFloorId(info.getFloorId());
        rv.setName(info.getName());
        rv.setImage(info.getImage());
        rv.setImageUrl(info.getImageUrl());
        return rv;
    }

    public static RoomInfoView convert(DeviceRoomInfo info) {
        RoomInfoView rv = new RoomInfoView();
        rv.setName(info.getName());
        rv.setRoomId(info.getRoomId());
        rv.setImage(info.getImage());
        rv.setImageUrl(info.getImageUrl());
        return rv;
    }

    /**
     * Builds no gateway, so getGatewayInfo() returns null for rows made here. This is the overload
     * that DeviceDataConverUtil calls for every row.
     */
    public static DeviceAndRoomItemInfo convert(DeviceFloorInfo floorInfo, DeviceRoomInfo roomInfo, DeviceInfo deviceInfo) {
        DeviceAndRoomItemInfo rv = new DeviceAndRoomItemInfo();
        rv.setFloorInfo(convert(floorInfo));
        rv.setRoomInfo(convert(roomInfo));
        rv.setDeviceInfo(deviceInfo);
        return rv;
    }

    /**
     * Skips a null outer list, a null room list or a null device list, so the result is never
     * null. Rooms without devices add no row at all. Example: a floor with room A (devices d1, d2)
     * and room B (devList null) yields [A/d1, A/d2].
     */
    public static List<DeviceAndRoomItemInfo> convert(List<DeviceFloorInfo> data) {
        List<DeviceAndRoomItemInfo> rv = new ArrayList<>();
        if (data != null) {
            for (DeviceFloorInfo f : data) {
                List<DeviceRoomInfo> rl = f.getList();
                if (rl != null) {
                    for (DeviceRoomInfo r : rl) {
                        List<DeviceInfo> dl = r.getDevList();
                        if (dl != null) {
                            for (DeviceInfo d : dl) {
                                rv.add(convert(f, r, d));
                            }
                        }
                    }
                }
            }

        }
        return rv;
    }
}
