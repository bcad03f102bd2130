/*
 * Stores wall-remote button bindings in LitePal, one row per pair of serialNumber and
 * resTypeProName. updateWallMoteInfoDB copies a link-level WallMoteInfo into a WallMoteInfoDB,
 * writes its device group and the group's members through DevGroupImpl, and then upserts the
 * binding with modifyWallMoteInfoDB. deleteWallMoteInfoDB removes data for a serial number in a
 * fixed order: group members, then groups, then the binding rows. The binding rows go last because
 * the first two steps read their devGroupId values. The synchronized methods share the class lock,
 * so their reads and writes do not interleave with each other.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.database.entities.GroupDevInfo;
import com.fenrorel.database.entities.WallMoteInfoDB;
import com.fenrorel.database.impl.DevGroupImpl;
import com.fenrorel.linklevel.entities.DevGroup;
import com.fenrorel.linklevel.entities.WallMoteInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class WallMoteInfoDBImpl {

    /**
     * 修改WallMoteInfoDB对象
     *
     * @param wallMoteInfoDB WallMoteInfoDB对象
     */
    public static synchronized void modifyWallMoteInfoDB(WallMoteInfoDB wallMoteInfoDB) {
        // The check and the write run under the class lock, so two calls through this class cannot
        // both find the pair absent and both insert it.
        if (checkWallMoteInfoDBExist(wallMoteInfoDB)) {
            // Updates every row that matches both keys, so if duplicates of the pair exist, all of
            // them receive the same values.
            wallMoteInfoDB.updateAll("serialNumber=? and resTypeProName=?", wallMoteInfoDB.getSerialNumber(), wallMoteInfoDB.getResTypeProName());
        } else {
            wallMoteInfoDB.save();
        }
    }

    /**
     * 查询WallMoteInfoDB对象是否存在
     *
     * @param wallMoteInfoDB WallMoteInfoDB对象
     */
    public static boolean checkWallMoteInfoDBExist(WallMoteInfoDB wallMoteInfoDB) {
        // Both keys must match, so a row with the same serial number but another resTypeProName
        // counts as absent. One serial number can therefore hold one row per resTypeProName.
        List<WallMoteInfoDB> wallMoteInfoDBs = DataSupport.where(" serialNumber=? and resTypeProName=?", wallMoteInfoDB.getSerialNumber(), wallMoteInfoDB.getResTypeProName()).find(WallMoteInfoDB.class);
        if (wallMoteInfoDBs != null && wallMoteInfoDBs.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 通过SerialNumber获取WallMoteInfoDB列表
     *
     * @param serialNumber 设备序列号
     */
    public static List<WallMoteInfoDB> getWallMoteInfoDBBySN(String serialNumber) {
        return DataSupport.where("serialNumber=?", serialNumber).find(WallMoteInfoDB.class);
    }
    /**
     * Matches on serial number alone and ignores resTypeProName; it returns true when at least one
     * binding exists. SQLite column names are case-insensitive, so "serialnumber" refers to the
     * same column as "serialNumber".
     */
    public static boolean checkWallMoteKeyDBExist(String serialNumber) {
        List<WallMoteInfoDB> wallMoteInfoDBs = DataSupport.where("serialnumber=?", serialNumber).find(WallMoteInfoDB.class);
        if (wallMoteInfoDBs != null && wallMoteInfoDBs.size() > 0) {
            return true;
        }
        return false;
    }
    /**
     * 更新WallMoteInfoDB对象
     */
    public static synchronized void updateWallMoteInfoDB(WallMoteInfo wallMoteInfo) {
        WallMoteInfoDB wallMoteInfoDB = new WallMoteInfoDB();
        wallMoteInfoDB.setButtonType(wallMoteInfo.getButtonType());
        DevGroup devGroup = wallMoteInfo.getDevGroup();
        // The group is written only when it has an id; otherwise the new record's devGroupId keeps
        // its default value.
        if (devGroup != null && devGroup.getId() != null) {
            wallMoteInfoDB.setDevGroupId(devGroup.getId());
            com.fenrorel.database.entities.DevGroup devGroupDB = new com.fenrorel.database.entities.DevGroup();
            devGroupDB.setId(devGroup.getId());
            devGroupDB.setName(devGroup.getName());
            devGroupDB.setIsHide(devGroup.getIsHide());
            DevGroupImpl.modifyDevGroup(devGroupDB);
            List<GroupDevInfo> groupDevInfos = devGroup.getDevices();
            if (groupDevInfos != null && groupDevInfos.size() > 0) {
                for (int i = 0; i < groupDevInfos.size(); i++) {
                    // Each member is stamped with the group id before the list is handed over, so
                    // the stored member rows point at this group.
                    groupDevInfos.get(i).setDevGroupId(devGroup.getId());
                }
                DevGroupImpl.updataGroupDevInfos(devGroup.getId(), groupDevInfos);
            }
        }
        wallMoteInfoDB.setOprationDev(wallMoteInfo.getOprationDev());
        wallMoteInfoDB.setOprationID(wallMoteInfo.getOprationID());
        wallMoteInfoDB.setOprationState(wallMoteInfo.getOprationState());
        wallMoteInfoDB.setOprationValue(wallMoteInfo.getOprationValue());
        wallMoteInfoDB.setResID(wallMoteInfo.getResID());
        wallMoteInfoDB.setResTypeProName(wallMoteInfo.getResTypeProName());
        wallMoteInfoDB.setSerialNumber(wallMoteInfo.getSerialNumber());
        wallMoteInfoDB.setSideType(wallMoteInfo.getSideType());
        // Upserts keyed on serialNumber and resTypeProName, which are the two fields copied just
        // above.
        modifyWallMoteInfoDB(wallMoteInfoDB);
    }

    /**
     * 删除设备管理按钮的设备信息
     */
    public static synchronized void deleteWallMoteInfoDB(String serialNumber) {
        //删除设备组
        List<WallMoteInfoDB> wallMoteInfoDBs = DataSupport.where("serialNumber=?", serialNumber).find(WallMoteInfoDB.class);
        // First pass: remove the member rows of every group that this serial number's bindings
        // refer to.
        for (int j = 0; j < wallMoteInfoDBs.size(); j++) {
            int devGroupId = wallMoteInfoDBs.get(j).getDevGroupId();
            // A devGroupId of zero or less means the binding has no group.
            if (devGroupId <= 0) {
                continue;
            }
            List<GroupDevInfo> groupDevInfos = DataSupport.where("devgroupid=?", devGroupId + "").find(GroupDevInfo.class);
            for (int i = 0; i < groupDevInfos.size(); i++) {
                if (devGroupId == groupDevInfos.get(i).getDevGroupId()) {
                    // Deletes every member of the group in one statement. Later passes of this
                    // loop reuse the list already in memory and repeat the same condition, which
                    // then matches no rows.
                    DataSupport.deleteAll(GroupDevInfo.class, "devgroupid=?", groupDevInfos.get(i).getDevGroupId() + "");
                }
            }
        }
        // Re-reads the bindings to drop the group rows themselves, after their members are already
        // gone.
        List<WallMoteInfoDB> wallMoteInfoDB = getWallMoteInfoDBBySN(serialNumber);
        for (int i = 0; i < wallMoteInfoDB.size(); i++) {
            if (wallMoteInfoDB.get(i).getDevGroupId() > 0) {
                DataSupport.deleteAll(com.fenrorel.database.entities.DevGroup.class, "id=?", wallMoteInfoDB.get(i).getDevGroupId() + "");
            }
        }
        // The binding rows are removed last, because both earlier passes read group ids from them.
        DataSupport.deleteAll(WallMoteInfoDB.class, "serialNumber=?", serialNumber);
    }
}
