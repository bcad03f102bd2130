package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.ResInforDO;

import java.util.List;

import litepal.crud.DataSupport;

public class ResInforDOImpl {
    /**
     * delete ResInforDO
     *
     * @param resId resId
     */
    public synchronized static void deleteResInforDO(String resId) {
        // Removes every row carrying this resId.
        DataSupport.deleteAll(ResInforDO.class, "resId=?", resId);
    }

    /**
     * save or update ResInforDO
     *
     * @param rido ResInforDO
     */
    public synchronized static void updateResInforDO(ResInforDO rido) {
        // Upsert keyed on resId under the class lock: updateAll rewrites every row with this
        // resId, save inserts only when none exists.
        if (isResInforDOExist(rido.getResId())) {// exist then update
            rido.updateAll("resId=?", rido.getResId());
        } else {// not exist then save
            rido.save();
        }
    }

    /**
     * query if ResInforDO exist
     * @param resId resId
     * @return true exist false not exist
     */
    synchronized private static boolean isResInforDOExist(String resId) {
        List<ResInforDO> resInforDOList = DataSupport.where("resId=?", resId).find(ResInforDO.class);
        return null != resInforDOList && !resInforDOList.isEmpty();
    }
}
