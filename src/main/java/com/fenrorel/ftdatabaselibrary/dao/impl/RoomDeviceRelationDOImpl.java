package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.RoomDeviceRelationDO;

import java.util.List;

import litepal.crud.DataSupport;

public class RoomDeviceRelationDOImpl {
    /**
     * delete RoomDeviceRelationDO
     *
     * @param deviceUuid deviceUuid
     */
    public synchronized static void deleteRoomDeviceRelationDO(String deviceUuid) {
        // Removes every room link for this device; getRoomInforDO then finds no room for it.
        DataSupport.deleteAll(RoomDeviceRelationDO.class, "deviceUuid=?", deviceUuid);
    }

    /**
     * save or update RoomDeviceRelationDO
     *
     * @param rdrdo RoomDeviceRelationDO
     */
    public synchronized static void updateRoomDeviceRelationDO(RoomDeviceRelationDO rdrdo) {
        // Keyed on deviceUuid alone: a device already linked to a room gets its row updated, not a
        // second room row.
        if (isRoomDeviceRelationDOExist(rdrdo.getDeviceUuid())) {// exist then update
            rdrdo.updateAll("deviceUuid=?", rdrdo.getDeviceUuid());
        } else {// not exist then save
            rdrdo.save();
        }
    }

    /**
     * query if RoomDeviceRelationDO exist
     * @param deviceUuid deviceUuid
     * @return true exist false not exist
     */
    synchronized private static boolean isRoomDeviceRelationDOExist(String deviceUuid) {
        List<RoomDeviceRelationDO> roomDeviceRelationDOList = DataSupport.where("deviceUuid=?", deviceUuid).find(RoomDeviceRelationDO.class);
        return null != roomDeviceRelationDOList && !roomDeviceRelationDOList.isEmpty();
    }
}
