package com.fenrorel.ftdatabaselibrary.dao.impl;

import android.database.Cursor;

import com.fenrorel.ftdatabaselibrary.dao.RoomInforDO;

import java.util.List;

import litepal.crud.DataSupport;

public class RoomInforDOImpl {
    /**
     * delete RoomInforDO
     *
     * @param roomId roomId
     */
    public synchronized static void deleteRoomInforDO(String roomId) {
        DataSupport.deleteAll(RoomInforDO.class, "roomId=?", roomId);
    }

    /**
     * save or update RoomInforDO
     *
     * @param rido RoomInforDO
     */
    public synchronized static void updateRoomInforDO(RoomInforDO rido) {
        if (isRoomInforDOExist(rido.getRoomId())) {// exist then update
            rido.updateAll("roomId=?", rido.getRoomId());
        } else {// not exist then save
            rido.save();
        }
    }

    /**
     * query if RoomInforDO exist
     * @param roomId roomId
     * @return true exist false not exist
     */
    synchronized private static boolean isRoomInforDOExist(String roomId) {
        List<RoomInforDO> roomInforDOList = DataSupport.where("roomId=?", roomId).find(RoomInforDO.class);
        return null != roomInforDOList && !roomInforDOList.isEmpty();
    }

    public synchronized static RoomInforDO getRoomInforDO(String deviceUuid) {
        // deviceUuid is bound as a query argument
        Cursor cursor = DataSupport.findBySQL("select * from roominfordo left join roomdevicerelationdo on roominfordo.roomId=roomdevicerelationdo.roomId where deviceUuid = ?", String.valueOf(deviceUuid));
        // Returned even when no row matches, so callers get an empty RoomInforDO, never null.
        RoomInforDO rido = new RoomInforDO();
        // Each row overwrites the previous fields, so with several linked rooms the last row read
        // wins.
        while (cursor.moveToNext()) {
            rido.setRoomId(cursor.getString(cursor.getColumnIndex("roomid")));
            rido.setName(cursor.getString(cursor.getColumnIndex("name")));
            rido.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            rido.setImage(cursor.getString(cursor.getColumnIndex("image")));
            rido.setImageUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
        }
        cursor.close();
        return rido;
    }
}
