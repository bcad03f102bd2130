package com.fenrorel.SDK.BLL.inf;

import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;

import java.util.ArrayList;

public interface RoomAndDeviceInterface {

    /**
     * get room info
     *
     * @return list of RoomGroupInfo
     */
    ArrayList<RoomGroupInfo> getRoomList();

    /**
     * Get room and device info for show
     * if there is no device under a room ,the room will not be add to the list
     * @return RoomGroupInfos
     */
    ArrayList<RoomGroupInfo> getRoomAndDeviceList();

    /**
     * Get room and device info for show
     * everyRoom will be addTo the list
     * @return RoomGroupInfos
     */
    ArrayList<RoomGroupInfo> getRoomAndDeviceList(String deviceRole);

    /**
     * get device info by room id
     *
     * @param roomId Using the id to RoomGroupInfos, set RoomGroupInfos roomId
     * @return DeviceShowInfos
     */

    ArrayList<DeviceShowInfo> getDeviceListByRoomID(String roomId);

    /**
     * get device info by content
     *
     * @param content content to search
     * @return DeviceShowInfos
     */
    ArrayList<DeviceShowInfo> queryDeviceByName(String content);
}
