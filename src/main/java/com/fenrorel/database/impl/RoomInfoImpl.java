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
        // Updates every row with this roomID, and only its roomName column. Returns the number of
        // rows changed, which is 0 when the ID is not stored.
        int update = DataSupport.updateAll(RoomInfo.class,values,"roomID=?",roomInfo.getRoomID());
        return update;
    }

    public static List<RoomInfo> getAllRoomInfo(){
        List<RoomInfo> roomInfos = DataSupport.findAll(RoomInfo.class);
        return roomInfos;
    }

    public static void  deleteRoomInfo(String roomID){
        // Removes every row with this roomID; an unknown ID deletes nothing.
        DataSupport.deleteAll(RoomInfo.class ,"roomID=?",roomID);
    }

    public static List<RoomInfo> getRoomInfo(String roomID){
        List<RoomInfo> roomInfos = DataSupport.where("roomID=?", roomID).find(RoomInfo.class);
        return roomInfos;
    }
}
