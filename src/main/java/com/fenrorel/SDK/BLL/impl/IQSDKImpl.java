/*
 * Builds commands for IQ groups and IQs and sends them through FTP2PCMD. Most public methods copy
 * fields from app-side records (IQShowInfo, the database IQGroupInfo or IQInfo) into link-level
 * entities, serialize them with Gson, and pass the JSON string to one FTP2PCMD command. The
 * action, trigger and condition uploads instead read the local tables through joined SQL via
 * DataSupport.findBySQL. They fold the rows into nested detail objects grouped by operation ID,
 * and those rows must already be stored before the call. performIQ also writes the new status to
 * the local database, and saveIQTriggers and saveIQConditions store object rows that the trigger
 * and condition queries later join on. The class has no fields, so no state is kept between calls.
 */
package com.fenrorel.SDK.BLL.impl;

import android.database.Cursor;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.database.entities.ConditionObjectInfo;
import com.fenrorel.database.entities.IQGroupInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.TriggerObjectInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.IQDatabaseImpl;
import com.fenrorel.linklevel.entities.ActionInfo;
import com.fenrorel.linklevel.entities.ConditionInfo;
import com.fenrorel.linklevel.entities.IQActionDetail;
import com.fenrorel.linklevel.entities.IQAndActionInfo;
import com.fenrorel.linklevel.entities.IQAndConditionInfo;
import com.fenrorel.linklevel.entities.IQAndTriggerInfo;
import com.fenrorel.linklevel.entities.IQConditionDetail;
import com.fenrorel.linklevel.entities.IQListInfo;
import com.fenrorel.linklevel.entities.IQTriggerDetail;
import com.fenrorel.linklevel.entities.TriggerInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class IQSDKImpl {
    /**
     * The content string is forwarded exactly as given; unlike the entity-based methods below,
     * nothing is serialized here.
     */
    public static void createIQGroup(String content) {
        FTP2PCMD.createIQGroup(content);
    }

    /**
     * Both strings are passed through unchanged, in the same order, to FTP2PCMD.createIQID.
     */
    public static void createIQID(String content, String extra) {
        FTP2PCMD.createIQID(content, extra);
    }

    /**
     * The same command serves both create and modify, because the payload is rebuilt each time
     * from whatever OperateInfo rows the local database holds for this IQ.
     */
    public static void createAndModifyIQActions(IQInfo temp) {
        FTP2PCMD.createIQActions(getIQActionsByIQID(temp));
    }

    /**
     * The JSON comes from the TriggerInfo and TriggerObjectInfo rows for this IQ, so
     * saveIQTriggers must have stored the trigger objects first, or the lists carry null names and
     * contents.
     */
    public static void createAndModifyIQTriggers(IQInfo iqInfo) {
        FTP2PCMD.createIQTirggers(getIQTriggersByIQID(iqInfo));
    }

    /**
     * Mirrors the trigger upload, using ConditionInfo rows joined to the ConditionObjectInfo rows
     * that saveIQConditions stores.
     */
    public static void createAndModifyIQConditions(IQInfo iqInfo) {
        FTP2PCMD.createIQConditions(getIQConditionsByIQID(iqInfo));
    }

    public static void getIQListforIQGroupInfo() {
    }

    public static void getIQActionsByIQInfo() {
    }

    public static void getIQTriggersByIQInfo() {
    }

    public static void getIQConditionsByIQInfo() {
    }

    /**
     * Only the ID and name are sent, with no isActive field, unlike modifyIQGroup. The group ID
     * goes through Integer.valueOf, so a value that is not a decimal number throws
     * NumberFormatException before anything is sent.
     */
    public static void deleteIQGroup(IQGroupInfo iqGroupInfo) {
        com.fenrorel.linklevel.entities.IQGroupInfo groupInfo = new com.fenrorel.linklevel.entities.IQGroupInfo();
        groupInfo.setId(Integer.valueOf(iqGroupInfo.getIqGroupID()));
        groupInfo.setName(iqGroupInfo.getIqGroupName());
        FTP2PCMD.deleteIQGroup(new Gson().toJson(groupInfo));
    }

    /**
     * Every entry is marked isActive "false". The payload is built exactly as in deleteIQForever;
     * only the FTP2PCMD command differs. An empty list still sends a command, with an empty list
     * inside the IQListInfo.
     */
    public static void deleteIQ(List<IQShowInfo> list) {
        IQListInfo iQListInfo = new IQListInfo();
        List<com.fenrorel.linklevel.entities.IQInfo> arrayList = new ArrayList<>();
        for (IQShowInfo iQShowInfo : list) {
            com.fenrorel.linklevel.entities.IQInfo iQInfo = new com.fenrorel.linklevel.entities.IQInfo();
            iQInfo.setId(Integer.valueOf(iQShowInfo.getIqId()));
            iQInfo.setIsActive("false");
            iQInfo.setIQName(iQShowInfo.getIqName());
            iQInfo.setIQGroupID(Integer.valueOf(iQShowInfo.getIqGroupId()));
            arrayList.add(iQInfo);
        }
        iQListInfo.setList(arrayList);
        FTP2PCMD.batchDeleteIQ(new Gson().toJson(iQListInfo));
    }

    /**
     * Same per-entry mapping as deleteIQ. The two methods differ only in calling
     * batchDeleteIQForever.
     */
    public static void deleteIQForever(List<IQShowInfo> list) {
        IQListInfo iQListInfo = new IQListInfo();
        List<com.fenrorel.linklevel.entities.IQInfo> arrayList = new ArrayList<>();
        for (IQShowInfo iQShowInfo : list) {
            com.fenrorel.linklevel.entities.IQInfo iQInfo = new com.fenrorel.linklevel.entities.IQInfo();
            iQInfo.setId(Integer.valueOf(iQShowInfo.getIqId()));
            iQInfo.setIsActive("false");
            iQInfo.setIQName(iQShowInfo.getIqName());
            iQInfo.setIQGroupID(Integer.valueOf(iQShowInfo.getIqGroupId()));
            arrayList.add(iQInfo);
        }
        iQListInfo.setList(arrayList);
        FTP2PCMD.batchDeleteIQForever(new Gson().toJson(iQListInfo));
    }

    /**
     * Sends the same four identifying fields as the delete methods, but with isActive "true",
     * through resumeDeleteIQ, for one IQ at a time.
     */
    public static void resumeIQ(IQShowInfo iQShowInfo) {
        com.fenrorel.linklevel.entities.IQInfo iQInfo = new com.fenrorel.linklevel.entities.IQInfo();
        iQInfo.setId(Integer.valueOf(iQShowInfo.getIqId()));
        iQInfo.setIQName(iQShowInfo.getIqName());
        iQInfo.setIQGroupID(Integer.valueOf(iQShowInfo.getIqGroupId()));
        iQInfo.setIsActive("true");
        FTP2PCMD.resumeDeleteIQ(new Gson().toJson(iQInfo));
    }

    /**
     * The method only issues the query and returns nothing to the caller.
     */
    public static void getDeleteHistory() {
        FTP2PCMD.getDeleteIQs("");
    }

    /**
     * The open flag becomes the string "true" or "false", and the same string is written locally
     * afterwards. For example, isOpen() true sends status "true" and stores IQStatus "true". The
     * local write happens right after the command is issued and does not depend on any result.
     */
    public static void performIQ(IQShowInfo iQShowInfo) {
        com.fenrorel.linklevel.entities.IQInfo iQInfo = new com.fenrorel.linklevel.entities.IQInfo();
        iQInfo.setId(Integer.valueOf(iQShowInfo.getIqId()));
        iQInfo.setIQName(iQShowInfo.getIqName());
        iQInfo.setIQGroupID(Integer.valueOf(iQShowInfo.getIqGroupId()));
        iQInfo.setIsActive("true");
        iQInfo.setStatus(iQShowInfo.isOpen() ? "true" : "false");
        FTP2PCMD.performIQ(new Gson().toJson(iQInfo));
        // Because the argument is an IQShowInfo, this resolves to the private overload rather than
        // the public IQInfo one.
        modifyIQInfoForLocalDataBase(iQShowInfo);
    }

    /**
     * Takes no filter and returns nothing; it only issues FTP2PCMD.queryIQ.
     */
    public static void searchIQ() {
        FTP2PCMD.queryIQ();
    }

    /**
     * Always sends isActive "true", so this call also marks the group active whatever its prior
     * state.
     */
    public static void modifyIQGroup(IQGroupInfo iqGroupInfo) {
        com.fenrorel.linklevel.entities.IQGroupInfo iQGroupInfo = new com.fenrorel.linklevel.entities.IQGroupInfo();
        iQGroupInfo.setId(Integer.valueOf(iqGroupInfo.getIqGroupID()));
        iQGroupInfo.setName(iqGroupInfo.getIqGroupName());
        iQGroupInfo.setIsActive("true");
        FTP2PCMD.modifyIQGroupInfo(new Gson().toJson(iQGroupInfo));
    }

    /**
     * Unlike performIQ, no status field is sent and the local database is left untouched; only ID,
     * group ID, name and isActive "true" go out.
     */
    public static void modifyIQInfo(IQShowInfo iQShowInfo) {
        com.fenrorel.linklevel.entities.IQInfo iQInfo = new com.fenrorel.linklevel.entities.IQInfo();
        iQInfo.setId(Integer.valueOf(iQShowInfo.getIqId()));
        iQInfo.setIQGroupID(Integer.valueOf(iQShowInfo.getIqGroupId()));
        iQInfo.setIQName(iQShowInfo.getIqName());
        iQInfo.setIsActive("true");
        FTP2PCMD.modifyIQInfo(new Gson().toJson(iQInfo));
    }

    /**
     * A fresh database IQInfo is filled with just ID, name, group ID and status, so
     * IQDatabaseImpl.modifyIQ receives no other fields from the caller's record.
     */
    private static void modifyIQInfoForLocalDataBase(IQShowInfo iQShowInfo) {
        IQInfo iQInfo = new IQInfo();
        iQInfo.setIQId(iQShowInfo.getIqId());
        iQInfo.setIQName(iQShowInfo.getIqName());
        iQInfo.setIqGroupID(iQShowInfo.getIqGroupId());
        iQInfo.setIQStatus(iQShowInfo.isOpen() ? "true" : "false");
        IQDatabaseImpl.modifyIQ(iQInfo);
    }

    /**
     * Copies the same four fields from an existing IQInfo into a new object. Any other fields set
     * on temp are not passed on to modifyIQ, and its status string is copied as is rather than
     * derived from a flag.
     */
    public static void modifyIQInfoForLocalDataBase(IQInfo temp) {
        IQInfo iQInfo = new IQInfo();
        iQInfo.setIQId(temp.getIQId());
        iQInfo.setIQName(temp.getIQName());
        iQInfo.setIqGroupID(temp.getIqGroupID());
        iQInfo.setIQStatus(temp.getIQStatus());
        IQDatabaseImpl.modifyIQ(iQInfo);
    }

    /**
     * When no reset rows match, getIQResetActionsByIQID serializes a null detail, and Gson turns
     * null into the text "null", which is what is then sent.
     */
    public static void resetIQActions(IQInfo temp){FTP2PCMD.resetIQActions(getIQResetActionsByIQID(temp));}

    /**
     * Sends the same payload that createAndModifyIQActions builds, but through the testIQActions
     * command.
     */
    public static void testIQActions(IQInfo temp){FTP2PCMD.testIQActions(getIQActionsByIQID(temp));}

    /**
     * Joins each OperateInfo row of the IQ to its OperateObjectInfo objects and to IQInfo. Rows in
     * which the left join found no object, or whose object is not marked inactive, are kept.
     * Consecutive rows with the same operateid are folded into one IQAndActionInfo whose list
     * holds one ActionInfo per row, so the grouping relies on rows of one operation arriving next
     * to each other in the sort order.
     */
    private static String getIQActionsByIQID(IQInfo temp){
        List<IQAndActionInfo> mList=new ArrayList<IQAndActionInfo>();
        String sql="select "+
                        "OperateInfo.orderid,"+
                        "OperateInfo.operateid,"+
                        "OperateObjectInfo.operateObjectID,"+
                        "OperateObjectInfo.operateName,"+
                        "operateContent,"+
                        "OperateInfo.iqId,"+
                        "OperateInfo.serialNumber,"+
                        "OperateInfo.deviceUUID,"+
                        "IQInfo.IQid,"+
                        "IQInfo.iqgroupid,"+
                        "IQInfo.IQName"+
                        "  from "+
                        "OperateInfo left join "+
                        " OperateObjectInfo " +
                        " on " +
                        "OperateInfo.operateId=OperateObjectInfo.operateID "+
                        "left join "+
                        "IQInfo on OperateInfo.iqId=IQInfo.IQid";
        // The IQ ID is concatenated directly into the SQL text. isActive is null both when the
        // object's column is unset and when the left join matched nothing.
        String where="OperateInfo.iqId = "+temp.getIQId()+" and (OperateObjectInfo.isActive is null or OperateObjectInfo.isActive=\"true\")";
        sql+=" where "+where;
        sql+=" order by OperateInfo.orderid,OperateObjectInfo.id";
        Cursor cursor=DataSupport.findBySQL(sql);
        // orderId holds the operateid of the group currently being filled; the empty string means
        // no group has been opened yet.
        String orderId="";
        IQAndActionInfo mIQAndActionInfo=null;
        List<ActionInfo> mActionInfos= null;
        //将禁用操作的ID
        String disableId = null;
        // The detail is created even when no rows match. In that case its list stays unset, and
        // Gson leaves null fields out of the JSON by default.
        IQActionDetail detail=new IQActionDetail();
        detail.setIsActive("true");
        detail.setId(Integer.valueOf(temp.getIQId()));
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                //如果是同一个配置项
                if(cursor.getString(cursor.getColumnIndex("operateid")).equals(orderId)){

                }else{
                    // A new operateid closes the previous group by attaching its action list and
                    // adding it to mList. On the very first row there is nothing to close yet.
                    if(!"".equals(orderId)){
                        mIQAndActionInfo.setList(mActionInfos);
                        mList.add(mIQAndActionInfo);
                    }
                    // Group-level fields (order, device UUID, serial number) are taken from the
                    // first row of each operation only.
                    orderId=cursor.getString(cursor.getColumnIndex("operateid"));
                    mIQAndActionInfo =new IQAndActionInfo();
                    mIQAndActionInfo.setIsActive("true");
                    mIQAndActionInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    mIQAndActionInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    mIQAndActionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                    mIQAndActionInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    mActionInfos=new ArrayList<ActionInfo>();
                }
                // Each joined row becomes one ActionInfo. Its order is always 1 regardless of the
                // row's orderid, which is kept only on the group.
                ActionInfo mActionInfo=new ActionInfo();
                mActionInfo.setActionName(cursor.getString(cursor.getColumnIndex("operatename")));
                mActionInfo.setActionObjectID(cursor.getString(cursor.getColumnIndex("operateobjectid")));
                mActionInfo.setActionContent(cursor.getString(cursor.getColumnIndex("operatecontent")));
                mActionInfo.setIsActive("true");
                mActionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                mActionInfo.setOrder(1);
                // Once a row's content is exactly the status-false JSON, later rows of that same
                // operation are skipped, unless their object ID contains "multibinsw01". For
                // example, with rows A:{status false} then A:brightness, only the first is kept;
                // if brightness comes first, both are kept. A different operation ID always passes
                // the check.
                if ((mActionInfo.getActionObjectID() != null && mActionInfo.getActionObjectID().contains("multibinsw01"))
                        || disableId == null || !disableId.equals(mActionInfo.getOperationID())) {
                    if (mActionInfo.getActionContent() != null && mActionInfo.getActionContent().equals("{\"property\":{\"status\":\"false\"}}")) {
                        disableId = mActionInfo.getOperationID();
                    }
                    // Rows where the left join found no object carry null name, ID and content and
                    // are dropped here. Such an operation can still be added with an empty action
                    // list.
                    if (mActionInfo.getActionObjectID() != null && mActionInfo.getActionContent() != null && mActionInfo.getActionName() != null)
                        mActionInfos.add(mActionInfo);
                }
                cursor.moveToNext();
            }
            // Closes the last open group, which the in-loop check never reaches. mIQAndActionInfo
            // is non-null here because at least one row was read.
            mIQAndActionInfo.setList(mActionInfos);
            mList.add(mIQAndActionInfo);
            detail.setList(mList);
        }
        cursor.close();
        Gson mGson=new Gson();
        return mGson.toJson(detail);
    }

    /**
     * Differs from getIQActionsByIQID in four ways: objects come from OperateObjectResetInfo; rows
     * whose serial number is either of the two literal values are excluded; there is no
     * status-false skipping; and actions whose property object is empty are dropped. Grouping by
     * operateid works the same way.
     */
    private static String getIQResetActionsByIQID(IQInfo temp){
        List<IQAndActionInfo> mList=new ArrayList<>();
        IQActionDetail detail=null;
        String sql="select "+
                "OperateInfo.orderid,"+
                        "OperateInfo.operateid,"+
                        "OperateObjectResetInfo.operateObjectID,"+
                        "OperateObjectResetInfo.operateName,"+
                        "operateContent,"+
                        "OperateInfo.iqId,"+
                        "OperateInfo.serialNumber,"+
                        "OperateInfo.deviceUUID,"+
                        "IQInfo.IQid,"+
                        "IQInfo.iqgroupid,"+
                        "IQInfo.IQName"+
                        "  from OperateInfo left join "+
                        " OperateObjectResetInfo" +
                        " on " +
                        "OperateInfo.operateId=OperateObjectResetInfo.operateID "+
                        "left join "+
                        "IQInfo on OperateInfo.iqId=IQInfo.iqid";
        // The IQ ID is concatenated into the SQL, and the two serial-number literals are compared
        // as plain strings.
        String where="OperateInfo.iqId = "+temp.getIQId()+" and OperateInfo.serialNumber<>\"remoteSerialNumber\" and OperateInfo.serialNumber<>\"alertSerialNumber\" and (OperateObjectResetInfo.isActive is null or OperateObjectResetInfo.isActive=\"true\")";
        sql+=" where "+where;
        sql+=" order by OperateInfo.orderid,OperateObjectResetInfo.id";
        Cursor cursor=DataSupport.findBySQL(sql);
        String orderId="";
        IQAndActionInfo mIQAndActionInfo=null;
        List<ActionInfo> mActionInfos= null;
        if(cursor.getCount()>0){
            // Unlike the other builders, the detail only exists when rows match, so an empty
            // result returns the JSON text "null".
            detail=new IQActionDetail();
            detail.setIsActive("true");
            detail.setId(Integer.valueOf(temp.getIQId()));
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                //如果是同一个配置项
                if(cursor.getString(cursor.getColumnIndex("operateid")).equals(orderId)){

                }else{
                    if(!"".equals(orderId)){
                        mIQAndActionInfo.setList(mActionInfos);
                        mList.add(mIQAndActionInfo);
                    }
                    orderId=cursor.getString(cursor.getColumnIndex("operateid"));
                    mIQAndActionInfo =new IQAndActionInfo();
                    mIQAndActionInfo.setIsActive("true");
                    mIQAndActionInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    mIQAndActionInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    mIQAndActionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                    mIQAndActionInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    mActionInfos=new ArrayList<ActionInfo>();
                }
                ActionInfo mActionInfo=new ActionInfo();
                mActionInfo.setActionName(cursor.getString(cursor.getColumnIndex("operatename")));
                mActionInfo.setActionObjectID(cursor.getString(cursor.getColumnIndex("operateobjectid")));
                mActionInfo.setActionContent(cursor.getString(cursor.getColumnIndex("operatecontent")));
                mActionInfo.setIsActive("true");
                mActionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                mActionInfo.setOrder(1);
                try {
                    // Android's JSONObject.getString turns a nested object into its JSON text. So
                    // {"property":{}} yields "{}" and is dropped, while
                    // {"property":{"status":"true"}} is kept. Content that is not JSON, or that
                    // lacks "property", throws JSONException, and the row is skipped because the
                    // add sits inside the try.
                    if(mActionInfo.getActionContent()!=null&&!new JSONObject(mActionInfo.getActionContent()).getString("property").equals("{}")&&mActionInfo.getActionObjectID()!=null&&mActionInfo.getActionContent()!=null&&mActionInfo.getActionName()!=null) mActionInfos.add(mActionInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
            // Closes the final group after the loop ends.
            mIQAndActionInfo.setList(mActionInfos);
            mList.add(mIQAndActionInfo);
            detail.setList(mList);
        }
        cursor.close();
        Gson mGson=new Gson();
        return mGson.toJson(detail);
    }

    /**
     * Groups rows by triggerid the same way the action builder groups by operateid, but with no
     * isActive or content filter: every joined row is added. The sort uses orderid only, and the
     * cursor is closed in finally even if serialization throws.
     */
    private static String getIQTriggersByIQID(IQInfo temp){
        String sql="select "+
                "TriggerInfo.orderID,"+
                        "TriggerInfo.triggerID,"+
                        "TriggerObjectInfo.triggerObjectID,"+
                        "TriggerObjectInfo.valueType,"+
                        "TriggerObjectInfo.triggerObjectName,"+
                        "triggerContent,"+
                        "TriggerInfo.iqId,"+
                        "TriggerInfo.serialNumber,"+
                        "TriggerInfo.deviceUUID,"+
                        "IQInfo.IQid,"+
                        "IQInfo.iqgroupid,"+
                        "IQInfo.IQName"+
                        "  from TriggerInfo left join "+
                        " TriggerObjectInfo" +
                        " on " +
                        "TriggerInfo.triggerID=TriggerObjectInfo.triggerID "+
                        "left join "+
                        "IQInfo on TriggerInfo.iqId=IQInfo.iqid";
        // The IQ ID is concatenated into the SQL text.
        String where="TriggerInfo.IQId = "+temp.getIQId();
        sql+=" where "+where;
        sql+=" order by TriggerInfo.orderid";
        Cursor cursor=DataSupport.findBySQL(sql);
        try {
        String orderId="";
        IQAndTriggerInfo mIQAndTriggerInfo=null;
        List<TriggerInfo> mTriggerInfos= null;
        List<IQAndTriggerInfo> mList=new ArrayList<IQAndTriggerInfo>();
        IQTriggerDetail detail=new IQTriggerDetail();
        detail.setIsActive("true");
        detail.setId(Integer.valueOf(temp.getIQId()));
        // With no matching rows the detail is returned with its list unset, so the JSON carries
        // only id and isActive.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                //如果是同一个配置项
                if(cursor.getString(cursor.getColumnIndex("triggerid")).equals(orderId)){

                }else{
                    // On a new triggerid, attaches the finished trigger list to the previous group
                    // and stores that group, except on the first row.
                    if(!"".equals(orderId)){
                        mIQAndTriggerInfo.setList(mTriggerInfos);
                        mList.add(mIQAndTriggerInfo);
                    }
                    // orderId now tracks the triggerid of the open group. Order, device UUID and
                    // serial number for the group come from its first row.
                    orderId=cursor.getString(cursor.getColumnIndex("triggerid"));
                    mIQAndTriggerInfo =new IQAndTriggerInfo();
                    mIQAndTriggerInfo.setIsActive("true");
                    mIQAndTriggerInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    mIQAndTriggerInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    mIQAndTriggerInfo.setTriOperationID(cursor.getString(cursor.getColumnIndex("triggerid")));
                    mIQAndTriggerInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    mTriggerInfos=new ArrayList<TriggerInfo>();
                }
                TriggerInfo mTriggerInfos_ = new TriggerInfo();
                mTriggerInfos_.setTriggerName(cursor.getString(cursor.getColumnIndex("triggerobjectname")));
                mTriggerInfos_.setTriggerObjectID(cursor.getString(cursor.getColumnIndex("triggerobjectid")));
                mTriggerInfos_.setTriggerContent(cursor.getString(cursor.getColumnIndex("triggercontent")));
                mTriggerInfos_.setIsActive("true");
                // A trigger row with no matching TriggerObjectInfo has a null valuetype; a null or
                // non-numeric valuetype is left unset instead of failing the whole build.
                try {
                    mTriggerInfos_.setValueType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("valuetype"))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Each trigger entry repeats its group's triggerid and always has order 1.
                mTriggerInfos_.setTriOperationID(cursor.getString(cursor.getColumnIndex("triggerid")));
                mTriggerInfos_.setOrder(1);
                mTriggerInfos.add(mTriggerInfos_);
                cursor.moveToNext();
            }
            // The last group is added after the loop, since no later triggerid change closes it.
            mIQAndTriggerInfo.setList(mTriggerInfos);
            mList.add(mIQAndTriggerInfo);
            detail.setList(mList);
        }
        // Serialization happens inside the try, so the finally block closes the cursor after the
        // JSON string has been produced.
        Gson mGson=new Gson();
        return mGson.toJson(detail);
        } finally {
            cursor.close();
        }
    }

    /**
     * Same steps as getIQTriggersByIQID, applied to ConditionInfo rows joined to
     * ConditionObjectInfo on conditionID. Rows are grouped by conditionid, each row is added
     * without filtering, and the cursor is closed in finally.
     */
    private static String getIQConditionsByIQID(IQInfo temp){
        String sql="select "+
                "ConditionInfo.orderID,ConditionInfo.conditionID," +
                        "ConditionObjectInfo.conditionObjectID,ConditionObjectInfo.valueType," +
                        "ConditionObjectInfo.conditionObjectName,conditionContent,ConditionInfo.iqId,ConditionInfo.serialNumber,ConditionInfo.deviceUUID,IQInfo.IQid,IQInfo.iqgroupid,IQInfo.IQName  from ConditionInfo left join  ConditionObjectInfo  on ConditionInfo.conditionID=ConditionObjectInfo.conditionID left join IQInfo on ConditionInfo.iqId=IQInfo.iqid";
        // The IQ ID is concatenated into the SQL text.
        String where="ConditionInfo.IQId = "+temp.getIQId();
        sql+=" where "+where;
        sql+=" order by ConditionInfo.orderID";
        Cursor cursor=DataSupport.findBySQL(sql);
        try {
        String orderId="";
        IQAndConditionInfo mIQAndConditionInfo=null;
        List<ConditionInfo> mConditionInfos= null;
        List<IQAndConditionInfo> mList=new ArrayList<IQAndConditionInfo>();
        IQConditionDetail detail=new IQConditionDetail();
        detail.setIsActive("true");
        detail.setId(Integer.valueOf(temp.getIQId()));
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                //如果是同一个配置项
                if(cursor.getString(cursor.getColumnIndex("conditionid")).equals(orderId)){

                }else{
                    // A new conditionid closes the previous group, except on the first row, where
                    // orderId is still empty.
                    if(!"".equals(orderId)){
                        mIQAndConditionInfo.setList(mConditionInfos);
                        mList.add(mIQAndConditionInfo);
                    }
                    orderId=cursor.getString(cursor.getColumnIndex("conditionid"));
                    mIQAndConditionInfo =new IQAndConditionInfo();
                    mIQAndConditionInfo.setIsActive("true");
                    mIQAndConditionInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    mIQAndConditionInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    mIQAndConditionInfo.setConOperationID(cursor.getString(cursor.getColumnIndex("conditionid")));
                    mIQAndConditionInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    mConditionInfos=new ArrayList<ConditionInfo>();
                }
                ConditionInfo mConditionInfos_ = new ConditionInfo();
                mConditionInfos_.setConditionName(cursor.getString(cursor.getColumnIndex("conditionobjectname")));
                mConditionInfos_.setConditionObjectID(cursor.getString(cursor.getColumnIndex("conditionobjectid")));
                mConditionInfos_.setConditionContent(cursor.getString(cursor.getColumnIndex("conditioncontent")));
                mConditionInfos_.setIsActive("true");
                // Same rule as for triggers: a null valuetype (no matched object) or a non-numeric
                // one is left unset.
                try {
                    mConditionInfos_.setValueType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("valuetype"))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mConditionInfos_.setConOperationID(cursor.getString(cursor.getColumnIndex("conditionid")));
                mConditionInfos_.setOrder(1);
                mConditionInfos.add(mConditionInfos_);
                cursor.moveToNext();
            }
            // Adds the last condition group, which the in-loop switch never closes.
            mIQAndConditionInfo.setList(mConditionInfos);
            mList.add(mIQAndConditionInfo);
            detail.setList(mList);
        }
        Gson mGson=new Gson();
        return mGson.toJson(detail);
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores one trigger object row keyed by the parameter's operate ID. That ID is what
     * getIQTriggersByIQID later joins on TriggerInfo.triggerID. The property becomes the object
     * name and the value becomes the trigger content.
     */
    public static void saveIQTriggers(DeviceControlParameter temp){
        TriggerObjectInfo mTriggerObjectInfo=new TriggerObjectInfo();
        String objectID=getResourceID(temp);
        // When the resource ID resolves to an empty string, nothing is written and the method
        // returns silently.
        if(!"".equals(objectID)){
            mTriggerObjectInfo.setTriggerID(temp.getOperateID());
            mTriggerObjectInfo.setTriggerObjectName(temp.getProperty());
            mTriggerObjectInfo.setTriggerContent(temp.getValue());
            mTriggerObjectInfo.setTriggerObjectID(objectID);
            mTriggerObjectInfo.setTriggerObjectTypeID(temp.getResTypeID());
            mTriggerObjectInfo.setValueType(temp.getValueType());
            IQDatabaseImpl.modifyTriggerObjectInfo(mTriggerObjectInfo);
        }
    }

    /**
     * Same as saveIQTriggers for conditions: the operate ID becomes the condition ID that
     * getIQConditionsByIQID joins on, and an empty resource ID means nothing is stored.
     */
    public static void saveIQConditions(DeviceControlParameter temp){
        ConditionObjectInfo mConditionObjectInfo=new ConditionObjectInfo();
        String objectID=getResourceID(temp);
        if(!"".equals(objectID)){
            mConditionObjectInfo.setConditionID(temp.getOperateID());
            mConditionObjectInfo.setConditionObjectID(objectID);
            mConditionObjectInfo.setConditionObjectTypeID(temp.getResTypeID());
            mConditionObjectInfo.setConditionContent(temp.getValue());
            mConditionObjectInfo.setConditionObjectName(temp.getProperty());
            mConditionObjectInfo.setValueType(temp.getValueType());
            IQDatabaseImpl.modifyConditionObjectInfo(mConditionObjectInfo);
        }
    }

    /**
     * An explicit, non-empty resID on the parameter wins. Otherwise the device database is
     * searched by device serial number and resource type ID, and its result is returned as is.
     */
    private static String getResourceID(DeviceControlParameter temp){
        String objectID="";
        if(temp.getResID()!=null&&!"".equals(temp.getResID())){
            objectID=temp.getResID();
        }else{
            objectID=DeviceDatabaseImpl.getResIDBySnAndResTypeID(temp.getDeviceSerialNumber(),temp.getResTypeID());
        }
        return objectID;
    }

    /**
     * Delegates straight to IQDatabaseImpl; no command is sent to the device here.
     */
    public static void deleteTriggerByTriggerId(String triggerID){
        IQDatabaseImpl.deleteTriggerByTriggerID(triggerID);
    }

    /**
     * Local-only removal through IQDatabaseImpl, matching deleteTriggerByTriggerId.
     */
    public static void deleteConditionByConditionId(String conditionID){
        IQDatabaseImpl.deleteConditionByConditionID(conditionID);
    }

    /**
     * Sends the same four fields as modifyIQInfo (ID, group ID, name, isActive "true") through the
     * iqToScene command. Both IDs go through Integer.valueOf and must be decimal text.
     */
    public static void iqToScene(IQShowInfo info){
        com.fenrorel.linklevel.entities.IQInfo mIQInfo=new com.fenrorel.linklevel.entities.IQInfo();
        mIQInfo.setId(Integer.valueOf(info.getIqId()));
        mIQInfo.setIQGroupID(Integer.valueOf(info.getIqGroupId()));
        mIQInfo.setIQName(info.getIqName());
        mIQInfo.setIsActive("true");
        FTP2PCMD.iqToScene(new Gson().toJson(mIQInfo));
    }
}
