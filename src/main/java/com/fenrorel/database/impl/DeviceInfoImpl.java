/*
 * Writes and reads DeviceInfo rows by serial number or deviceUUID. It offers a full-object upsert,
 * updates of the online column alone, and lookups of a device's serial or online value.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.DeviceInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceInfoImpl {

    public static synchronized void updataDeviceInfo(DeviceInfo device) {
        if (checkDeviceInfoExist(device.getSerialNumber())) {
            device.updateAll("serialNumber=? ", device.getSerialNumber());
        }else {
            device.save();
        }
    }


    public  synchronized static int updateDeviceOnline(DeviceInfo device){
        ContentValues values = new ContentValues();
        values.put("online", device.getOnline());
        // Returns how many rows changed; 0 means no stored device has that serial, and no row is
        // inserted in that case.
        return DataSupport.updateAll(DeviceInfo.class,values,"serialNumber=?",device.getSerialNumber());
    }



    public  synchronized static int updateDeviceOnlineByUUID(String online, String deviceUUID){
        ContentValues values = new ContentValues();
        values.put("online", online);
        // The same single-column online update, keyed by deviceUUID; returns the changed-row
        // count, which is 0 when the UUID is unknown.
        return DataSupport.updateAll(DeviceInfo.class,values,"deviceUUID=?",deviceUUID);
    }


    /**
     * 根据DeviceUUID获取设备序列号
     * @param deviceUUID
     * @return
     */
    public static String getDeviceSnByUUID(String deviceUUID) {
        List<DeviceInfo> list = DataSupport.where(" deviceUUID=? ", deviceUUID).find(DeviceInfo.class);
        // If several devices share this UUID, the first one found wins; returns null when none
        // matches.
        if (list != null && list.size() > 0) {
            return list.get(0).getSerialNumber();
        }
        return  null;
    }
    
    public static String getDeviceOnline(String sn) {
        List<DeviceInfo> list = DataSupport.where(" serialNumber=? ", sn).find(DeviceInfo.class);
        if (list != null && list.size() > 0) {
            return list.get(0).getOnline();
        }
        return null;
    }

    /**
     * 检查设备是否已存在
     *
     * @param serial
     * @return
     */
    private static boolean checkDeviceInfoExist(String serial) {
        return !DataSupport.where("serialNumber=?", serial).find(DeviceInfo.class).isEmpty();
    }

}
