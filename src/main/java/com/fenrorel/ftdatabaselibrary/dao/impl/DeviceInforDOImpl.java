package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.DeviceInforDO;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceInforDOImpl {
    /**
     * delete DeviceInforDO
     *
     * @param deviceUuid deviceUuid
     */
    public synchronized static void deleteDeviceInforDO(String deviceUuid) {
        // Removes every row with this deviceUuid; an unknown deviceUuid deletes nothing.
        DataSupport.deleteAll(DeviceInforDO.class, "deviceUuid=?", deviceUuid);
    }

    /**
     * save or update DeviceInforDO
     *
     * @param dido DeviceInforDO
     */
    public synchronized static void updateDeviceInforDO(DeviceInforDO dido) {
        // Upsert keyed on deviceUuid; the class lock keeps this check and the write from
        // interleaving with another upsert here.
        if (isDeviceInforDOExist(dido.getDeviceUuid())) {// exist then update
            // Writes this object to every row with that deviceUuid; save below runs only when none
            // exists.
            dido.updateAll("deviceUuid=?", dido.getDeviceUuid());
        } else {// not exist then save
            dido.save();
        }
    }

    /**
     * query if DeviceInforDO exist
     * @param deviceUuid deviceUuid
     * @return true exist false not exist
     */
    synchronized private static boolean isDeviceInforDOExist(String deviceUuid) {
        List<DeviceInforDO> deviceInforDOList = DataSupport.where("deviceUuid=?", deviceUuid).find(DeviceInforDO.class);
        return null != deviceInforDOList && !deviceInforDOList.isEmpty();
    }
}
