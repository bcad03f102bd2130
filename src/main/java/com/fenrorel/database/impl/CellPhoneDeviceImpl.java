/*
 * Syncs phone-side devices, rooms and device-resource links into local tables. Each synchronized
 * modify method checks first and then writes: a checkSystemInfoExist* query decides between
 * updateAll on matching rows and save of a new row. modifyDeviceRoomName copies a room's name onto
 * the DeviceInfo rows that reference it, keeping the roomName stored there in step with RoomInfo.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class CellPhoneDeviceImpl {
    
    public CellPhoneDeviceImpl() {
    }

    /**
     * 同步手机端设备
     * @param info
     */
    public synchronized static void modifyCellPhoneDevice(DeviceInfo info){
        // Keyed on serialNumber. The listed columns are always overwritten, even with null. imgId,
        // isSleep and pushable are written only when non-empty, so a blank incoming value keeps
        // the stored one.
        if (checkSystemInfoExist(info.getSerialNumber())) {
            ContentValues values = new ContentValues();
            values.put("deviceUUID", info.getDeviceUUID());
            values.put("deviceName", info.getDeviceName());
            values.put("resourceType", info.getResourceType());
            values.put("model", info.getModel());
            values.put("online", info.getOnline());
            values.put("roomID", info.getRoomID());
            values.put("roomName", info.getRoomName());
            values.put("serialNumber", info.getSerialNumber());
            if (info.getImgId() != null && !info.getImgId().isEmpty()) {
                values.put("imgId", info.getImgId());
            }
            if (info.getIsSleep() != null && !info.getIsSleep().isEmpty()) {
                values.put("isSleep", info.getIsSleep());
            }
            if (info.getPushable() != null && !info.getPushable().isEmpty()) {
                values.put("pushable", info.getPushable());
            }
            // Every row sharing this serial number is updated, so duplicate serials all receive
            // the same values.
            DataSupport.updateAll(DeviceInfo.class, values, " serialNumber=? ", info.getSerialNumber());

        } else {
            info.save();
        }
    }

    public synchronized static void modifyDeviceAndRes(DeviceAndResourceInfo info) {
        // The upsert key is the pair resID and proName; an input missing either part is ignored
        // and nothing is written.
        if(info.getResID()==null || info.getResID().isEmpty() || info.getProName() == null || info.getProName().isEmpty()){
            return;
        }

        if (checkSystemInfoExistForDR(info.getResID(), info.getProName())) {
            // Only updateTime is stamped on this branch; insertTime is stamped only on the insert
            // branch below.
            info.setUpdateTime(DeviceDatabaseImpl.getcurretTime());
            info.updateAll("resID=? and proName=?", info.getResID(), info.getProName());
        } else {
            if (info.getResTypeID() != null) {
                // Before the insert, a row with the same resID and resTypeID but no proName is
                // removed. For example, a stored (R1, T, null) is deleted when (R1, T, power)
                // arrives, so the placeholder does not remain beside the keyed row. This delete is
                // skipped when resTypeID is null.
                DataSupport.deleteAll(DeviceAndResourceInfo.class, "resID=? and resTypeID=? and proName is null", info.getResID(), info.getResTypeID());
            }
            info.setInsertTime(DeviceDatabaseImpl.getcurretTime());
            info.save();
        }
    }


    /**
     * 同步手机端房间
     * @param info
     */
    public synchronized static void modifyCellPhoneRoomInfo(RoomInfo info){
        if (checkSystemInfoExistForRoom(info.getRoomID())) {

            // Only roomID and roomName are written when the room already exists.
            ContentValues values = new ContentValues();
           values.put("roomID",info.getRoomID());
            values.put("roomName",info.getRoomName());
            DataSupport.updateAll(RoomInfo.class, values, "roomID=?",  info.getRoomID());

        } else {
            info.save();
        }
    }

    public  synchronized static int modifyDeviceRoomName(RoomInfo info){
        ContentValues values = new ContentValues();
        values.put("roomName", info.getRoomName());
        // Returns the number of DeviceInfo rows changed; 0 means no device references that roomID.
        // Only roomName is written.
        return DataSupport.updateAll(DeviceInfo.class, values, "roomID=?", info.getRoomID());
    }


    /**
     * 检查设备是否存在
     *
     * @return
     */
    public static boolean checkSystemInfoExist(String serialNumber) {
        List<DeviceInfo> list = DataSupport.where(" serialNumber=? ", serialNumber).find(DeviceInfo.class);
        return !(list == null || list.size() <= 0);
    }

    /**
     * 检查device 和 资源
     * @param resID
     * @param proName
     * @return
     */
    public static boolean checkSystemInfoExistForDR(String resID, String proName) {
        // A null proName never equals a bound value in SQL, so rows stored without a property name
        // are never found here; modifyDeviceAndRes handles them with its separate delete.
        List<DeviceAndResourceInfo> list = DataSupport.where("resID=? and proName=?", resID, proName).find(DeviceAndResourceInfo.class);
        return !(list == null || list.size() <= 0);
    }

    //房间
    public static boolean checkSystemInfoExistForRoom(String roomID) {
        List<RoomInfo> list = DataSupport.where(" roomID=? ", roomID).find(RoomInfo.class);
        return !(list == null || list.size() <= 0);
    }
}
