/*
 * Static LitePal helpers for the RoomInfo table, keyed by roomID: rename a room, list every room,
 * delete by ID and query by ID. No state is kept between calls, and only the rename is
 * synchronized.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.RoomInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class RoomInfoImpl {

    public static synchronized int updateRoomName(RoomInfo roomInfo){
        //更新房间名称
        ContentValues values = new ContentValues();
        values.put("roomName",roomInfo.getRoomName());
        // Returns the number of rows updated, which is zero when no row has this roomID.
        return DataSupport.updateAll(RoomInfo.class,values,"roomID=?",roomInfo.getRoomID());
    }

    public static List<RoomInfo> getAllRoomInfo(){
        return DataSupport.findAll(RoomInfo.class);
    }

    public static void  deleteRoomInfo(String roomID){
        DataSupport.deleteAll(RoomInfo.class ,"roomID=?",roomID);
    }

    public static List<RoomInfo> getRoomInfo(String roomID){
        return DataSupport.where("roomID=?", roomID).find(RoomInfo.class);
    }
}
