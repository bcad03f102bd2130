/*
 * Manages device groups across three tables linked by the group's integer id: DevGroup holds the
 * group, GroupDevInfo its members under devGroupId, and WidgetAndDeviceInfo its widget under
 * devGroupID. IDs are turned into strings with + "" because LitePal binds where arguments as
 * strings. deleteGroup clears all three tables for one id, and updataGroupDevInfos replaces the
 * members by deleting and then inserting.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.DevGroup;
import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class DevGroupImpl {

    public static DevGroup getDevGroup(int groupId) {
        // Returns the first group with this id, or null when there is none.
        List<DevGroup> result = DataSupport.where("id=?", groupId + "").find(DevGroup.class);
        if (!result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }

    public synchronized static void modifyDevGroup(DevGroup devGroup) {
        if (checkDevGroupExist(devGroup.getId())) {
            devGroup.updateAll("id = ?", devGroup.getId() + "");
        } else {
            devGroup.save();
        }
    }

    public static boolean checkDevGroupExist(int id) {
        List<DevGroup> list = DataSupport.where(" id=? ", id + "").find(DevGroup.class);
        return !(list.isEmpty());
    }

    public static void createGroupDevInfo(List<GroupDevInfo> list) {
        // A null or empty list does nothing; otherwise saveAll inserts every element as a new row
        // without checking for existing ones.
        if (list == null || list.isEmpty()) {
            return;
        }
        DataSupport.saveAll(list);
    }

    public static void modifyDevGroupWidget(WidgetAndDeviceInfo widgetAndDeviceInfo) {
        // Keyed by devGroupID: a row is inserted only when the group has no widget row yet.
        // insertTime is stamped only on insert and updateTime only on update.
        if (checkDevGroupWidgetExist(widgetAndDeviceInfo.getDevGroupID())) {
            widgetAndDeviceInfo.setUpdateTime(DeviceDatabaseImpl.getcurretTime());
            widgetAndDeviceInfo.updateAll("devGroupID = ?", widgetAndDeviceInfo.getDevGroupID()+"");
        } else {
            widgetAndDeviceInfo.setInsertTime(DeviceDatabaseImpl.getcurretTime());
            widgetAndDeviceInfo.save();
        }
    }

    public static boolean checkDevGroupWidgetExist(int devGroupId) {
        List<WidgetAndDeviceInfo> list = DataSupport.where(" devGroupID=? ", devGroupId + "").find(WidgetAndDeviceInfo.class);
        return !(list.isEmpty());
    }

    public static List<GroupDevInfo> getGroupDevInfos(int devGroupId) {
        return DataSupport.where("devGroupId=?", devGroupId + "").find(GroupDevInfo.class);
    }

    public static void deleteGroup(int groupId){
        DataSupport.deleteAll(DevGroup.class, "id=?", groupId + "");
        DataSupport.deleteAll(GroupDevInfo.class, "devGroupId=?", groupId + "");
        DataSupport.deleteAll(WidgetAndDeviceInfo.class, "devGroupID=?", groupId + "");
    }

    public static void updataGroupDevInfos(int devGroupId,List<GroupDevInfo> list){
        // Members are deleted first, so a null or empty list leaves the group with no members,
        // because createGroupDevInfo then returns without saving.
        DataSupport.deleteAll(GroupDevInfo.class, "devGroupId=?", devGroupId + "");
        createGroupDevInfo(list);
    }
}
