/*
 * Upserts group-device members into GroupDeviceInfo keyed by deviceSn. The existence check chooses
 * between rewriting deviceSn and uuid on every matching row and saving a new row.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.GroupDeviceInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class CellPhoneGroupDeviceImpl {
    
    public CellPhoneGroupDeviceImpl() {
    }

    /**
     * 同步手机端设备组设备
     * @param info
     */
    public synchronized static void modifyCellPhoneRoomInfo(GroupDeviceInfo info){
        if (checkSystemInfoExistForGD(info.getDeviceSn())) {

            // Only deviceSn and uuid change on update; every other stored column stays as it was.
            ContentValues values = new ContentValues();
            values.put("deviceSn", info.getDeviceSn());
            values.put("uuid", info.getUuid());
            DataSupport.updateAll(GroupDeviceInfo.class, values, " deviceSn=?", info.getDeviceSn());

        } else {
            info.save();
        }
    }


    //设备组设备
    public static boolean checkSystemInfoExistForGD(String deviceSn) {
        List<GroupDeviceInfo> list = DataSupport.where(" deviceSn=? ", deviceSn).find(GroupDeviceInfo.class);
        return !(list == null || list.size() <= 0);
    }
}
