/*
 * Upserts per-device "about" records keyed by serialNumber and reads one back. updateDeviceAbout
 * uses checkSuperIQInfoExist, which queries the DeviceAbout table by serialNumber.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.DeviceAbout;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceAboutImpl {
    public DeviceAboutImpl() {
    }

    public synchronized static void updateDeviceAbout(DeviceAbout deviceAbout){
        if(checkSuperIQInfoExist(deviceAbout.getSerialNumber())){
            // Appending "" turns a null serial into the text "null", which is then matched
            // literally.
            deviceAbout.updateAll("serialNumber=?",deviceAbout.getSerialNumber()+"");
        }else {
            deviceAbout.save();
        }
    }

    public static DeviceAbout getDeviceAbout(String sn){
        // Returns the first matching row, or null when none exists.
        List<DeviceAbout> list = DataSupport.where(" serialNumber=? ", sn).find(DeviceAbout.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static boolean checkSuperIQInfoExist(String serialNumber) {
        List<DeviceAbout> list = DataSupport.where(" serialNumber=? ", serialNumber).find(DeviceAbout.class);
        return !(list == null || list.size() <= 0);
    }
}
