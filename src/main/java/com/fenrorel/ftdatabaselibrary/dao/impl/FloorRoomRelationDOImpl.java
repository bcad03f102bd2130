package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.FloorRoomRelationDO;

import java.util.List;

import litepal.crud.DataSupport;

public class FloorRoomRelationDOImpl {
    /**
     * delete FloorRoomRelationDO
     *
     * @param roomId roomId
     */
    public synchronized static void deleteFloorRoomRelationDO(String roomId) {
        // Deletes by roomId, removing the room's relation whatever floor it pointed to.
        DataSupport.deleteAll(FloorRoomRelationDO.class, "roomId=?", roomId);
    }

    /**
     * save or update FloorRoomRelationDO
     *
     * @param frrdo FloorRoomRelationDO
     */
    public synchronized static void updateFloorRoomRelationDO(FloorRoomRelationDO frrdo) {
        // Keyed on roomId alone, so an existing row for the room is updated by updateAll instead
        // of a second one being saved.
        if (isFloorRoomRelationDOExist(frrdo.getRoomId())) {// exist then update
            frrdo.updateAll("roomId=?", frrdo.getRoomId());
        } else {// not exist then save
            frrdo.save();
        }
    }

    /**
     * query if FloorRoomRelationDO exist
     * @param roomId roomId
     * @return true exist false not exist
     */
    synchronized private static boolean isFloorRoomRelationDOExist(String roomId) {
        List<FloorRoomRelationDO> floorRoomRelationDOList = DataSupport.where("roomId=?", roomId).find(FloorRoomRelationDO.class);
        return null != floorRoomRelationDOList && !floorRoomRelationDOList.isEmpty();
    }
}
