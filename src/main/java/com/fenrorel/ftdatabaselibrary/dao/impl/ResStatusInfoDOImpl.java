package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.ResStatusInfoDO;

import java.util.List;

import litepal.crud.DataSupport;

public class ResStatusInfoDOImpl {
    /**
     * delete ResStatusInfoDO
     *
     * @param resId resId
     */
    public synchronized static void deleteResStatusInfoDO(String resId) {
        // Deletes by resId alone, removing the rows for all of that resource's property names at
        // once.
        DataSupport.deleteAll(ResStatusInfoDO.class, "resId=?", resId);
    }

    /**
     * save or update ResStatusInfoDO
     *
     * @param rsido ResStatusInfoDO
     */
    public synchronized static void updateResStatusInfoDO(ResStatusInfoDO rsido) {
        // Key is the pair resId and resTypeProName, so one resource holds one row per property
        // name.
        if (isResStatusInfoDOExist(rsido.getResId(), rsido.getResTypeProName())) {// exist then update
            rsido.updateAll("resId=? and resTypeProName=?", rsido.getResId(), rsido.getResTypeProName());
        } else {// not exist then save
            rsido.save();
        }
    }

    /**
     * query if ResStatusInfoDO exist
     * @param resId resId
     * @param resTypeProName resTypeProName
     * @return true exist false not exist
     */
    private synchronized static boolean isResStatusInfoDOExist(String resId, String resTypeProName) {
        List<ResStatusInfoDO> resStatusInfoDOList = DataSupport.where("resId=? and resTypeProName=?", resId, resTypeProName).find(ResStatusInfoDO.class);
        return null != resStatusInfoDOList && !resStatusInfoDOList.isEmpty();
    }
}
