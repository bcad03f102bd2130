/*
 * Static LitePal helpers for HomeInfoDO rows: saving or updating a home by homeId, deleting by
 * homeId, and tracking the selected home through the isSelect column. getSelectHomeId builds on
 * getSelectHomeInfoDO and returns an empty string when no home is selected. resetSelect clears
 * every selected row, so running it before marking a new home leaves only one selected.
 */
package com.fenrorel.ftdatabaselibrary.dao.impl;

import android.content.ContentValues;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;

import java.util.List;

import litepal.crud.DataSupport;

public class HomeInfoDOImpl {
    /**
     * delete HomeInfoDO
     *
     * @param homeId homeId
     */
    public synchronized static void deleteHomeInfoDO(String homeId) {
        DataSupport.deleteAll(HomeInfoDO.class, "homeId=?", homeId);
    }

    /**
     * save or update HomeInfoDO
     *
     * @param hido HomeInfoDO
     */
    public synchronized static void updateHomeInfoDO(HomeInfoDO hido) {
        // The check and the write both run under the class lock, which every synchronized method
        // here shares, so two concurrent saves of the same homeId cannot both insert.
        if (isHomeInfoDOExist(hido.getHomeId())) {// exist then update
            hido.updateAll("homeId=?", hido.getHomeId());
        } else {// not exist then save
            hido.save();
        }
    }

    /**
     * query if HomeInfoDO exist
     * @param homeId homeId
     * @return true exist false not exist
     */
    synchronized private static boolean isHomeInfoDOExist(String homeId) {
        List<HomeInfoDO> homeInfoDOList = DataSupport.where("homeId=?", homeId).find(HomeInfoDO.class);
        return null != homeInfoDOList && !homeInfoDOList.isEmpty();
    }

    public synchronized static HomeInfoDO getSelectHomeInfoDO() {
        List<HomeInfoDO> homeInfoDOList = DataSupport.where("isSelect=?", "1").find(HomeInfoDO.class);
        if (null != homeInfoDOList && !homeInfoDOList.isEmpty()) {
            // If more than one row is marked as selected, the first match wins, with no ordering
            // applied.
            return homeInfoDOList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Not synchronized itself, but the lookup it calls is.
     */
    public static String getSelectHomeId() {
        HomeInfoDO selectHomeInfoDO = getSelectHomeInfoDO();
        if (null != selectHomeInfoDO) {
            return selectHomeInfoDO.getHomeId();
        } else {
            return "";
        }
    }

    public synchronized static void resetSelect() {
        // update do
        ContentValues values = new ContentValues();
        values.put("isSelect", false);
        // The first element is the where clause and the second its argument; a true flag is
        // matched as the string 1.
        String[] conditions = {"isSelect = ?", "1"};

        DataSupport.updateAll(HomeInfoDO.class, values, conditions);
    }
}
