/*
 * Stores resource rows keyed by resID. modifyResourceInfo updates every row with that resID from
 * the given object or saves it as new, and the two lookups return all rows matching a resID or an
 * sn, or an empty list when none match.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.ResourceInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class ResourceInfoImpl {
    public synchronized static void modifyResourceInfo(ResourceInfo resourceinfo){
        if(checkResourceInfoExist(resourceinfo)){
            resourceinfo.updateAll("resID=?",resourceinfo.getResID());
        }else{
            resourceinfo.save();
        }
    }

    /**
     * True when at least one row has the object's resID.
     */
    private static boolean checkResourceInfoExist(ResourceInfo ResourceInfo){
        List<ResourceInfo> List = DataSupport.where("resID=?",ResourceInfo.getResID()).find(ResourceInfo.class);
        if(List!=null && List.size()>0){
            return true;
        }else{
            return false;
        }
    }

    public static List<ResourceInfo> getResourceInfo(String resID){
        return DataSupport.where("resID=?",resID).find(ResourceInfo.class);
    }

    public static List<ResourceInfo> getResourceInfoBySn(String sn){
        return DataSupport.where("sn=?",sn).find(ResourceInfo.class);
    }
}
