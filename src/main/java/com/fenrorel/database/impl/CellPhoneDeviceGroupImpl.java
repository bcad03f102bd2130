/*
 * Upserts phone-side device groups into DeviceGroupInfo keyed by deviceGroupId.
 * modifyCellPhoneRoomInfo asks checkSystemInfoExistForDG whether a row exists, then either
 * rewrites selected columns on every matching row or saves the object as a new row.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.DeviceGroupInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class CellPhoneDeviceGroupImpl {
    
    public CellPhoneDeviceGroupImpl() {
    }

    /**
     * 同步手机端设备组
     * @param info
     */
    public synchronized static void modifyCellPhoneRoomInfo(DeviceGroupInfo info){
        if (checkSystemInfoExistForDG(info.getDeviceGroupId())) {

            // Only deviceGroupId, roomId, isHide and deviceGroupName are written on update; any
            // other column keeps its stored value.
            ContentValues values = new ContentValues();
            values.put("deviceGroupId", info.getDeviceGroupId());
            values.put("roomId", info.getRoomId());
            values.put("isHide", info.getIsHide());
            values.put("deviceGroupName", info.getDeviceGroupName());
            DataSupport.updateAll(DeviceGroupInfo.class, values, " deviceGroupId=? ", info.getDeviceGroupId());

        } else {
            info.save();
        }
    }




    //设备组
    public static boolean checkSystemInfoExistForDG(String deviceGroupId) {
        List<DeviceGroupInfo> list = DataSupport.where(" deviceGroupId=? ", deviceGroupId).find(DeviceGroupInfo.class);
        return !(list == null || list.size() <= 0);
    }
}
