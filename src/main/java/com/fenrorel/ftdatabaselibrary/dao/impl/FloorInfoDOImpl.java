package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.FloorInfoDO;

import java.util.List;

import litepal.crud.DataSupport;

public class FloorInfoDOImpl {
    /**
     * delete FloorInfoDO
     *
     * @param floorId floorId
     */
    public synchronized static void deleteFloorInfoDO(String floorId) {
        DataSupport.deleteAll(FloorInfoDO.class, "floorId=?", floorId);
    }

    /**
     * save or update FloorInfoDO
     *
     * @param fido FloorInfoDO
     */
    public synchronized static void updateFloorInfoDO(FloorInfoDO fido) {
        // Upsert keyed on floorId; check and write share one class lock, so concurrent calls here
        // cannot both insert it.
        if (isFloorInfoDOExist(fido.getFloorId())) {// exist then update
            // Writes this object to every row with that floorId instead of adding a second one.
            fido.updateAll("floorId=?", fido.getFloorId());
        } else {// not exist then save
            fido.save();
        }
    }

    /**
     * query if FloorInfoDO exist
     * @param floorId floorId
     * @return true exist false not exist
     */
    synchronized private static boolean isFloorInfoDOExist(String floorId) {
        List<FloorInfoDO> floorInfoDOList = DataSupport.where("floorId=?", floorId).find(FloorInfoDO.class);
        return null != floorInfoDOList && !floorInfoDOList.isEmpty();
    }
}
