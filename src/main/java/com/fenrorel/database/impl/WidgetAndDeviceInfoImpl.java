/*
 * Static LitePal helpers for WidgetAndDeviceInfo rows keyed by relationID: an upsert, an existence
 * check, lookup and delete by ID, and a query for rows whose resourceList mentions
 * Root.Control.Controller.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.WidgetAndDeviceInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class WidgetAndDeviceInfoImpl {

    public static synchronized void modifyWidgetAndDeviceInfo(WidgetAndDeviceInfo widgetAndDeviceInfo ){
        if (checkWidgetAndDeviceInfoExist(widgetAndDeviceInfo.getRelationID())) {//更新
            widgetAndDeviceInfo.updateAll("relationID=?",widgetAndDeviceInfo.getRelationID());
        } else {
            // Only newly inserted rows are forced onto the desktop; an update keeps whatever flag
            // the caller set.
            widgetAndDeviceInfo.setOnDeskTop(true);
            widgetAndDeviceInfo.save();
        }
    }

    public static List<WidgetAndDeviceInfo> getAllRemoteWidget(){
        // A substring match over the stored resourceList text; SQLite falls back to reading the
        // double-quoted pattern as a string literal.
        return DataSupport.where("resourceList like \"%Root.Control.Controller%\"").find(WidgetAndDeviceInfo.class);
    }

    //查询设备信息是否存在
    public static boolean checkWidgetAndDeviceInfoExist(String relationID) {
        boolean result = false;
        List<WidgetAndDeviceInfo> widgetAndDeviceInfos = DataSupport.where("relationID=?", relationID).find(WidgetAndDeviceInfo.class);
        if (!widgetAndDeviceInfos.isEmpty()) {
            result = true;
        }
        return result;
    }

    public static List<WidgetAndDeviceInfo> getWidgetAndDeviceInfo(String relationID ){
        return DataSupport.where("relationID=?", relationID).find(WidgetAndDeviceInfo.class);
    }

    public static int deleteWidgetAndDeviceInfo(String relationID){
        // Returns the number of rows removed, which is zero when none matched.
        return DataSupport.deleteAll(WidgetAndDeviceInfo.class, "relationID=?", relationID);
    }
}
