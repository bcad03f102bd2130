/*
 * Persists IQ automation data received from the phone: IQ groups, IQ entries, and operate,
 * condition and trigger records with their object children. Each synchronized modify method runs a
 * matching check* query on a single ID or an ID pair, then calls updateAll on the matching rows or
 * save for a new row. Parent links are plain ID columns such as iqid, conditionid, triggerid and
 * operateID. No method here deletes rows.
 */
package com.fenrorel.database.impl;

import android.content.ContentValues;

import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.entities.ConditionObjectInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.TriggerInfo;
import com.fenrorel.database.entities.TriggerObjectInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class CellPhoneSuperIQInfoImpl {
    
    public CellPhoneSuperIQInfoImpl() {
    }

    /**
     * 同步手机端IQ组信息
     * @param info
     */
    public synchronized static void modifyCellPhoneIQGroup(IQGroupInfo info){
        if (checkSystemIQGrpupInfoExist(info.getIqGroupID())) {

            // Only iqGroupID and iqGroupName are rewritten on update.
            ContentValues values = new ContentValues();
            values.put("iqGroupID", info.getIqGroupID());
            values.put("iqGroupName", info.getIqGroupName());
            DataSupport.updateAll(IQGroupInfo.class, values, "iqGroupID=?",  info.getIqGroupID());

        } else {
            info.save();
        }
    }

    /**
     * 同步手机端IQ信息
     * @param info
     */
    public synchronized static void modifyCellPhoneIQ(IQInfo info){
        if (checkSystemIQInfoExist(info.getIQId())) {

            // An update writes IQId, iqGroupID, IQName and IQStatus; other columns keep their
            // stored values.
            ContentValues values = new ContentValues();
            values.put("IQId", info.getIQId());
            values.put("iqGroupID", info.getIqGroupID());
            values.put("IQName", info.getIQName());
            values.put("IQStatus", info.getIQStatus());
            DataSupport.updateAll(IQInfo.class, values, "IQId=?",  info.getIQId());

        } else {
            info.save();
        }
    }

    public synchronized static void modifyOperateInfo(OperateInfo info) {
        // SQLite column names ignore case, so "iqid" here matches the IQ ID column whatever casing
        // the entity uses.
        if (checkOperateInfoExist(info.getIQID(), info.getOperateId())) {
            info.updateAll("iqid=? and OperateId=?", info.getIQID(), info.getOperateId());
        } else {
            info.save();
        }
    }

    public synchronized static void modifyConditionInfo(ConditionInfo info) {
        // Conditions are keyed by IQ ID plus condition ID, so the same conditionID under two IQs
        // gives two separate rows.
        if (checkConditionInfoExist(info.getIQId(), info.getConditionID())) {
            info.updateAll("iqid=? and conditionid=?", info.getIQId(), info.getConditionID());
        } else {
            info.save();
        }
    }

    public synchronized static void modifyTriggerInfo(TriggerInfo info) {
        // Triggers use the same key pattern as conditions: the owning IQ ID plus the trigger's own
        // ID.
        if (checkTriggerInfoExist(info.getIQId(), info.getTriggerID())) {
            info.updateAll("iqid=? and triggerid=?", info.getIQId(), info.getTriggerID());
        } else {
            info.save();
        }
    }

    public synchronized static void modifyConditionObjectInfo(ConditionObjectInfo info) {
        // Condition objects are keyed by their parent condition ID plus their own ID, not by IQ.
        // Condition C1 with objects O1 and O2 gives two rows, and resending O1 updates only that
        // row.
        if (checkConditionobjectInfoExist(info.getConditionID(), info.getConditionObjectID())) {
            info.updateAll("conditionid=? and conditionobjectid=?", info.getConditionID(), info.getConditionObjectID());
        } else {
            info.save();
        }
    }

    public synchronized static void modifyTriggerObjectInfo(TriggerObjectInfo info) {
        // Trigger objects are likewise keyed by their parent trigger ID plus their own ID.
        if (checkTriggerobjectInfoExist(info.getTriggerID(), info.getTriggerObjectID())) {
            info.updateAll("triggerid=? and triggerobjectid=?", info.getTriggerID(), info.getTriggerObjectID());
        } else {
            info.save();
        }
    }

    public synchronized static void modifyOperateObjectInfo(OperateObjectInfo info) {
        // The object ID is passed first here, the reverse of the other object checks, to match the
        // order of the "operateobjectid=? and operateID=?" clause.
        if (checkOperateObjectInfoExist(info.getOperateObjectID(), info.getOperateID())) {
            info.updateAll("operateobjectid=? and operateID=?", info.getOperateObjectID(), info.getOperateID());
        } else {
            info.save();
        }
    }

    //IQ组
    public static boolean checkSystemIQGrpupInfoExist(String iqGroupID) {
        // Returns true when at least one row has this group ID; duplicate rows also count as
        // existing.
        List<IQGroupInfo> list = DataSupport.where("iqGroupID=?",iqGroupID).find(IQGroupInfo.class);
        return !(list == null || list.size() <= 0);
    }

    //IQ
    public static boolean checkSystemIQInfoExist(String IQId) {
        List<IQInfo> list = DataSupport.where("IQId=?",IQId).find(IQInfo.class);
        return !(list == null || list.size() <= 0);
    }

    public static boolean checkOperateInfoExist(String iqId, String operateId) {
        List<OperateInfo> list = DataSupport.where("iqid=? and OperateId=?", iqId, operateId).find(OperateInfo.class);
        return !(list == null || list.size() <= 0);
    }

    public static boolean checkConditionInfoExist(String iqId, String conditionId) {
        List<ConditionInfo> list = DataSupport.where("iqid=? and conditionid=?", iqId, conditionId).find(ConditionInfo.class);
        return !(list == null || list.size() <= 0);
    }

    public static boolean checkTriggerInfoExist(String iqId, String triggerId) {
        List<TriggerInfo> list = DataSupport.where("iqid=? and triggerid=?", iqId, triggerId).find(TriggerInfo.class);
        return !(list == null || list.size() <= 0);
    }

    public static boolean checkConditionobjectInfoExist(String conditionId, String conditionobjectId) {
        List<ConditionObjectInfo> list = DataSupport.where("conditionid=? and conditionobjectid=?", conditionId,conditionobjectId).find(ConditionObjectInfo.class);
        return !(list == null || list.size() <= 0);
    }

    public static boolean checkTriggerobjectInfoExist(String triggerId, String triggerobjectId) {
        List<TriggerObjectInfo> list = DataSupport.where("triggerid=? and triggerobjectid=?", triggerId,triggerobjectId).find(TriggerObjectInfo.class);
        return !(list == null || list.size() <= 0);
    }

    public static boolean checkOperateObjectInfoExist(String operateObjectId, String operateId) {
        List<OperateObjectInfo> list = DataSupport.where("operateobjectid=? and operateID=?", operateObjectId,operateId).find(OperateObjectInfo.class);
        return !(list == null || list.size() <= 0);
    }


}
