package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.ResDeviceRelationDO;

import java.util.List;

import litepal.crud.DataSupport;

public class ResDeviceRelationDOImpl {
    /**
     * delete ResDeviceRelationDO
     *
     * @param resId resId
     */
    public synchronized static void deleteResDeviceRelationDO(String resId) {
        // Deletes every row for this resId.
        DataSupport.deleteAll(ResDeviceRelationDO.class, "resId=?", resId);
    }

    /**
     * save or update ResDeviceRelationDO
     *
     * @param rdrdo ResDeviceRelationDO
     */
    public synchronized static void updateResDeviceRelationDO(ResDeviceRelationDO rdrdo) {
        // Upsert keyed on resId only, while getResDeviceRelationDO looks rows up by deviceUuid and
        // resTypeId instead.
        if (isResDeviceRelationDOExist(rdrdo.getResId())) {// exist then update
            rdrdo.updateAll("resId=?", rdrdo.getResId());
        } else {// not exist then save
            rdrdo.save();
        }
    }

    /**
     * query if ResDeviceRelationDO exist
     * @param resId resId
     * @return true exist false not exist
     */
    private synchronized static boolean isResDeviceRelationDOExist(String resId) {
        List<ResDeviceRelationDO> resDeviceRelationDOList = DataSupport.where("resId=?", resId).find(ResDeviceRelationDO.class);
        return null != resDeviceRelationDOList && !resDeviceRelationDOList.isEmpty();
    }

    public static ResDeviceRelationDO getResDeviceRelationDO(String deviceUuid, String resTypeId) {
        // Returns the first row matching both deviceUuid and resTypeId, or null when none; order
        // among several matches is not set here.
        List<ResDeviceRelationDO> list = DataSupport.where("deviceUuid=? and resTypeId=?", deviceUuid, resTypeId).find(ResDeviceRelationDO.class);
        if (null != list && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
