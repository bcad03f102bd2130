/*
 * Keeps a display flag per device in DeviceDisplayInfo, keyed by serialNumber.
 * modifyDeviceDisplayInfo upserts the flag, and getDeviceDisplayInfo returns all rows for a
 * serial.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.DeviceDisplayInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceDisplayImpl {

    public DeviceDisplayImpl() {

    }

    /**
     * Returns a list, so duplicate rows for one serial all come back. The lock only orders this
     * call against the other synchronized method of this class.
     */
    public synchronized static List<DeviceDisplayInfo> getDeviceDisplayInfo(String serialNumber) {
        return DataSupport
                .where("serialNumber=?", serialNumber).
                        find(DeviceDisplayInfo.class);
    }

    public synchronized static void modifyDeviceDisplayInfo(DeviceDisplayInfo deviceDisplayInfo) {
        if (checkDisplayInfoExist(deviceDisplayInfo.getSerialNumber())) {
            // Only the serial and isDisplay are written on update, and every row with this serial
            // gets the same flag.
            ContentValues values = new ContentValues();
            values.put("serialNumber", deviceDisplayInfo.getSerialNumber());
            values.put("isDisplay", deviceDisplayInfo.getIsDisplay());
            DataSupport.updateAll(DeviceDisplayInfo.class, values,"serialNumber=?" ,deviceDisplayInfo.getSerialNumber());
        } else {
            deviceDisplayInfo.save();
        }
    }





    /**
     * 检查设备是否已存在
     *
     * @param dsn
     * @return
     */
    public static boolean checkDisplayInfoExist(String dsn) {
        List<DeviceDisplayInfo> list = DataSupport.where("serialNumber=?", dsn).find(DeviceDisplayInfo.class);
        return !(list == null || list.size() <= 0);
    }

}
