/*
 * Static LitePal helpers for the SuperIQInfo table, keyed by an integer id, with a status compared
 * as the text true or false. createSuperIQInfo seeds rows 1 and 2, updateSuperIQInfo upserts by
 * id, getUseSuperIQInfo lists the ARMAWAY and ARMSTAY rows whose status is true, and disArm sets
 * every such status back to false.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.SuperIQInfo;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class SuperIQInfoImpl {


    public static void disArm(){
        ContentValues values = new ContentValues();
        values.put("status","false");
        // The array holds the where clause followed by its argument, so every row whose status is
        // the text true becomes false.
        DataSupport.updateAll(SuperIQInfo.class ,values,new String[]{" status=? " ,"true"});
    }

    public static synchronized void updateSuperIQInfo( SuperIQInfo superIQInfo){
        // The integer id is turned into a string for the query arguments.
        if (checkSuperIQInfoExist("" + superIQInfo.getId())) {//更新
            superIQInfo.updateAll("id=?",""+superIQInfo.getId());
        } else {
            superIQInfo.save();
        }
    }

    public static List<SuperIQInfo> getUseSuperIQInfo(){
        return DataSupport.where("(type=\"ARMAWAY\" or type=\"ARMSTAY\") and status=?" ,"true").find(SuperIQInfo.class);
    }

    //查询SuperIQ信息是否存在
    public static boolean checkSuperIQInfoExist(String superIQID) {
        boolean result = false;
        List<SuperIQInfo> superIQInfos = DataSupport.where(" id=? ", superIQID).find(SuperIQInfo.class);
        if (superIQInfos!=null&& superIQInfos.size()>0) {
            result = true;
        }
        return result;
    }

    /**
     * Inserts ids 1 and 2 with every other field at its default, without checking first for
     * existing rows.
     */
    public static void createSuperIQInfo(){
        List<SuperIQInfo> superIQInfoList = new ArrayList<>();
        SuperIQInfo info1 = new SuperIQInfo();
        info1.setId(1);
        superIQInfoList.add(info1);
        SuperIQInfo info2 = new SuperIQInfo();
        info2.setId(2);
        superIQInfoList.add(info2);
        DataSupport.saveAll(superIQInfoList);
    }
}
