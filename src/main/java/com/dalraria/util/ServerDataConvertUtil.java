/*
 * Flattens nested floor data from the server into flat lists for display: one LocationBean per
 * room, and one FRDInfo per device with its floor and room attached. Both methods walk the nested
 * lists by index and keep the input order, floor by floor and then room by room.
 */
package com.dalraria.util;

import android.support.annotation.NonNull;

import com.dalraria.bean.FRDInfo;
import com.dalraria.bean.LocationBean;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class ServerDataConvertUtil {
    /**
     * 将我们返回的FloorInfo的集合转化成List<LocationBean>的格式
     */

    public static List<LocationBean> getDeviceAndRoomItemInfos(@NonNull List<FloorInfo> floorInfos) {
        // Null floors, null room lists and null rooms are skipped, so two floors holding 3 rooms
        // and a null room list give 3 beans; an empty input gives an empty list.
        List<LocationBean> locationBeens = new ArrayList<>();
        int size = floorInfos.size();
        for (int i = 0; i < size; i++) {
            FloorInfo floorInfo = floorInfos.get(i);
            if (floorInfo == null) {
                continue;
            }
            List<RoomInfo> roomInfos = floorInfo.getRoomList();
            if (roomInfos == null) {
                continue;
            }
            int roomInfosSize = roomInfos.size();
            for (int j = 0; j < roomInfosSize; j++) {
                RoomInfo roomInfo = roomInfos.get(j);
                if (roomInfo == null) {
                    continue;
                }
                LocationBean locationBean = new LocationBean();
                locationBean.setFloorInfo(floorInfo);
                locationBean.setRoomInfo(roomInfo);
                locationBeens.add(locationBean);
            }
        }
        return locationBeens;
    }

    public static List<FRDInfo> getFRDInfoList(@NonNull List<DeviceFloorInfo> deviceFloorInfos) {
        List<FRDInfo> list = new ArrayList<>();
        int devFloorSize = deviceFloorInfos.size();
        for (int i = 0; i < devFloorSize; i++) {
            DeviceFloorInfo deviceFloorInfo = deviceFloorInfos.get(i);
            // Floor entries, their room lists and room entries are used without null checks, so
            // none may be null; only a null or empty device list is skipped.
            List<DeviceRoomInfo> deviceRoomInfos = deviceFloorInfo.getList();
            int deviceRoomInfoSize = deviceRoomInfos.size();
            for (int j = 0; j < deviceRoomInfoSize; j++) {
                DeviceRoomInfo deviceRoomInfo = deviceRoomInfos.get(j);
                List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                if (deviceInfoList == null || deviceInfoList.isEmpty()) {
                    continue;
                }

                int size = deviceInfoList.size();
                for (int k = 0; k < size; k++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(k);
                    // Each device gets its own FRDInfo, while all items from one room share its
                    // floor and room objects. For example, one floor with rooms of 2 and 0 devices
                    // yields 2 items, and a null device entry is added as it is.
                    FRDInfo frdInfo = new FRDInfo();
                    frdInfo.setFloorInfo(deviceFloorInfo);
                    frdInfo.setRoomInfo(deviceRoomInfo);
                    frdInfo.setDeviceInfo(deviceInfo);
                    list.add(frdInfo);
                }
            }
        }
        return list;
    }

}
