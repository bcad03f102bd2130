package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.HomeFloorRelationDO;

import java.util.List;

import litepal.crud.DataSupport;

public class HomeFloorRelationDOImpl {
    /**
     * delete HomeFloorRelationDO
     *
     * @param floorId floorId
     */
    public synchronized static void deleteHomeFloorRelationDO(String floorId) {
        // Deletes by floorId; a floorId with no row leaves the table unchanged.
        DataSupport.deleteAll(HomeFloorRelationDO.class, "floorId=?", floorId);
    }

    /**
     * save or update HomeFloorRelationDO
     *
     * @param hfrdo HomeFloorRelationDO
     */
    public synchronized static void updateHomeFloorRelationDO(HomeFloorRelationDO hfrdo) {
        // Keyed on floorId, so a floor already present has its row updated by updateAll, not
        // duplicated.
        if (isHomeFloorRelationDOExist(hfrdo.getFloorId())) {// exist then update
            hfrdo.updateAll("floorId=?", hfrdo.getFloorId());
        } else {// not exist then save
            hfrdo.save();
        }
    }

    /**
     * query if HomeFloorRelationDO exist
     * @param floorId floorId
     * @return true exist false not exist
     */
    synchronized private static boolean isHomeFloorRelationDOExist(String floorId) {
        List<HomeFloorRelationDO> homeFloorRelationDOList = DataSupport.where("floorId=?", floorId).find(HomeFloorRelationDO.class);
        return null != homeFloorRelationDOList && !homeFloorRelationDOList.isEmpty();
    }
}
