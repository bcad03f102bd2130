/*
 * Turns scene and scene-group edits into JSON requests sent through FTP2PCMD, and keeps the local
 * scene tables (operations in OperateInfo, their actions in OperateObjectInfo and reset actions in
 * OperateObjectResetInfo) in step. Group and scene requests copy the caller's IDs and names into
 * link-level entities, parsing ID strings with Integer.valueOf, and serialize them with Gson.
 * Scene content flows both ways: the content builders join the local tables and group the rows by
 * operation into per-device entries, each holding its action list, while
 * saveOperateAndOperateObject replaces a scene's stored rows from received JSON. The save methods
 * upsert one action row per operation and resource, and reset content is a contrasting value
 * derived from each action.
 */
package com.fenrorel.SDK.BLL.impl;

import android.database.Cursor;
import android.util.Log;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.OperateObjectResetInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.linklevel.entities.ActionInfo;
import com.fenrorel.linklevel.entities.NewSceneInfo;
import com.fenrorel.linklevel.entities.SceneAndDeviceInfo;
import com.fenrorel.linklevel.entities.SceneInfo;
import com.fenrorel.linklevel.entities.SceneListInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every method is static; each call builds its own entities and its own Gson
 * instance.
 */
public class SceneSDKImpl {
    /**
     * create a new scene group on the link level
     */
    public static void createSceneGroup(String sceneShowInfo) {
        // The string goes to FTP2PCMD as is, with no conversion or validation here, so any
        // formatting is the caller's job.
        FTP2PCMD.createSceneGroup(sceneShowInfo);
    }

    /**
     * All three strings are passed unchanged to the matching FTP2PCMD command, in the same order.
     */
    public static void createSceneID(String sceneTitle, String sceneTwoID, String sceneThreeCellID) {
        FTP2PCMD.createSceneID(sceneTitle, sceneTwoID, sceneThreeCellID);
    }

    public static void createSceneContent(SceneShowInfo sceneShowInfo) {
        FTP2PCMD.createSceneContent();
    }

    /**
     * delete scene group
     */
    public static void deleteSceneGroup(SceneGroupInfo sceneGroupInfo) {
        // Converts the database-side group into the link-level SceneGroupInfo, a different class
        // with the same simple name, which is why it is written fully qualified. Integer.valueOf
        // throws NumberFormatException for an ID that is not a decimal integer, for example an
        // empty string, and then no request is sent.
        com.fenrorel.linklevel.entities.SceneGroupInfo sceneGroupnew = new com.fenrorel.linklevel.entities.SceneGroupInfo();
        sceneGroupnew.setId(Integer.valueOf(sceneGroupInfo.getSceneGroupID()));
        sceneGroupnew.setName(sceneGroupInfo.getSceneGroupName());
        // isActive is not set here, unlike in modifySceneGroup.
        FTP2PCMD.deleteSceneGroup(new Gson().toJson(sceneGroupnew));
    }

    /**
     * Only sends the request; nothing is read from or written to the local database here.
     */
    public static void getSceneGroup() {
        FTP2PCMD.getSceneGroupList();
    }

    public static void getAllSceneGroupAndScene() {
        FTP2PCMD.getAllSceneGroupAndSceneInfo();
    }

    /**
     * request the scene list of a scene group.
     */
    public static void getSceneListBySceneGroupInfo(SceneGroupInfo sceneGroupInfo) {
        com.fenrorel.linklevel.entities.SceneGroupInfo sceneGroupInfo2 = new com.fenrorel.linklevel.entities.SceneGroupInfo();
        // Same conversion as deleteSceneGroup: numeric ID plus name, serialized with Gson and
        // passed to FTP2PCMD.
        sceneGroupInfo2.setId(Integer.valueOf(sceneGroupInfo.getSceneGroupID()));
        sceneGroupInfo2.setName(sceneGroupInfo.getSceneGroupName());
        FTP2PCMD.getSceneListByGroupID(new Gson().toJson(sceneGroupInfo2));
    }

    public static void moveScene() {

    }

    public static void modifySceneGroup(SceneGroupInfo sceneGroupInfo) {
        com.fenrorel.linklevel.entities.SceneGroupInfo sceneGroupnew = new com.fenrorel.linklevel.entities.SceneGroupInfo();
        sceneGroupnew.setId(Integer.valueOf(sceneGroupInfo.getSceneGroupID()));
        sceneGroupnew.setName(sceneGroupInfo.getSceneGroupName());
        // The group is marked active in the modify request, using the same "true" string the other
        // builders in this class use for active entities.
        sceneGroupnew.setIsActive("true");
        FTP2PCMD.modifySceneGroupInfo(new Gson().toJson(sceneGroupnew));
    }


    public static void deleteScene(SceneShowInfo sceneShowInfo) {
        // A single deletion is wrapped in a one-element SceneListInfo, so it goes through the same
        // batch delete command as batchDeleteScene, with the scene marked inactive.
        SceneListInfo sceneListInfo = new SceneListInfo();
        List<SceneInfo> scenelist = new ArrayList<>();
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        sceneInfo.setIsActive("false");
        sceneInfo.setSceneName(sceneShowInfo.getSceneName());
        sceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
        scenelist.add(sceneInfo);
        sceneListInfo.setList(scenelist);
        FTP2PCMD.batchDeleteScene(new Gson().toJson(sceneListInfo));
    }

    public static void deleteOperateByOperateId(String operateid){
        // Removes the operation locally only; no command is sent to the link level.
        SceneDatabaseImpl.deleteOperateByOperateID(operateid);
    }

    /**
     * Builds one inactive SceneInfo per scene and sends them all in a single request. An empty
     * input list still sends a SceneListInfo, with an empty list. If any scene or group ID fails
     * Integer.valueOf, the exception escapes before FTP2PCMD is called, so none of the scenes are
     * sent.
     */
    public static void batchDeleteScene(List<SceneShowInfo> sceneShowInfolist) {
        SceneListInfo sceneListInfo = new SceneListInfo();
        List<SceneInfo> scenelist = new ArrayList<>();
        for (SceneShowInfo sceneShowInfo : sceneShowInfolist) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
            sceneInfo.setIsActive("false");
            sceneInfo.setSceneName(sceneShowInfo.getSceneName());
            sceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
            scenelist.add(sceneInfo);
        }
        sceneListInfo.setList(scenelist);
        FTP2PCMD.batchDeleteScene(new Gson().toJson(sceneListInfo));
    }

    /**
     * Builds exactly the same payload as batchDeleteScene; the only difference is the FTP2PCMD
     * command it is passed to.
     */
    public static void batchDeleteSceneForever(List<SceneShowInfo> sceneShowInfolist) {
        SceneListInfo sceneListInfo = new SceneListInfo();
        List<SceneInfo> scenelist = new ArrayList<>();
        for (SceneShowInfo sceneShowInfo : sceneShowInfolist) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
            sceneInfo.setIsActive("false");
            sceneInfo.setSceneName(sceneShowInfo.getSceneName());
            sceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
            scenelist.add(sceneInfo);
        }
        sceneListInfo.setList(scenelist);
        FTP2PCMD.batchDeleteSceneForever(new Gson().toJson(sceneListInfo));
    }

    public static void resetScene(com.fenrorel.database.entities.SceneInfo sceneShowInfo) {
        // The reset content comes from OperateObjectResetInfo rows. When the scene has no
        // qualifying rows, getSceneResetContentBySceneID returns Gson's text for null, "null", and
        // that is what gets sent.
        FTP2PCMD.resetSceneContent(getSceneResetContentBySceneID(sceneShowInfo));
    }

    public static void testScene(com.fenrorel.database.entities.SceneInfo sceneShowInfo) {
        // Sends the scene's current content as built by getSceneContent; modifySceneContent below
        // sends the same JSON through a different command.
        FTP2PCMD.testSceneContent(getSceneContent(sceneShowInfo));
    }

    public static void modifySceneContent(com.fenrorel.database.entities.SceneInfo sceneShowInfo) {
        FTP2PCMD.modifySceneContent(getSceneContent(sceneShowInfo));
    }

    /**
     * Sends only the scene's identity (ID, name, group and the active flag); no actions are read
     * from the database for the copy.
     */
    public static void copySceneInfo(SceneShowInfo sceneShowInfo) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        sceneInfo.setIsActive("true");
        sceneInfo.setSceneName(sceneShowInfo.getSceneName());
        sceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
        FTP2PCMD.copySceneInfo(new Gson().toJson(sceneInfo));
    }


    /**
     * Assembles a scene's content the way getSceneContent does, grouping the joined rows into
     * per-operation entries. The difference is that the group ID is parsed unconditionally, so an
     * empty group ID throws NumberFormatException here, where getSceneContent just leaves the
     * field unset.
     */
    private static String getSceneContentBySceneID(com.fenrorel.database.entities.SceneInfo sceneShowInfo) {
        List<ActionInfo> actionInfoList = null;
        NewSceneInfo newSceneInfo = null;
        SceneAndDeviceInfo sceneAndDeviceInfo = null;
        // The left joins keep an operation that has no action rows. It still returns one row, with
        // the action columns null, so it still gets a per-device entry whose action list ends up
        // empty.
        String sql = "select " +
                "OperateInfo.orderid,OperateInfo.operateid,OperateObjectInfo.operateObjectID," +
                "OperateObjectInfo.operateName,operateContent,OperateInfo.sceneId,OperateInfo.serialNumber," +
                "OperateInfo.deviceUUID,sceneInfo.sceneid,sceneInfo.scenegroupid,sceneInfo.sceneName" +
                " from OperateInfo left join OperateObjectInfo on OperateInfo.operateId=OperateObjectInfo.operateID" +
                " left join sceneInfo on OperateInfo.sceneid=sceneInfo.sceneid";
        // Actions whose isActive is anything other than "true" are excluded. The null test lets
        // through both rows whose flag was never set and operations that have no matching action
        // row.
        String whereString = "OperateInfo.sceneId" + " = ?" + " and (OperateObjectInfo.isActive is null or OperateObjectInfo.isActive=\"true\")";
        // The loop below closes an entry whenever operateid changes, so every row of one operation
        // must come in a single run. Ordering by orderid and then by action row ID gives that as
        // long as each operation has its own orderid.
        Cursor cursor = DataSupport.findBySQL(sql + " where " + whereString + " order by OperateInfo.orderid,OperateObjectInfo.id", String.valueOf(sceneShowInfo.getSceneID()));
        // The empty string marks that no entry is open yet, so the first row opens one without
        // flushing anything.
        String lastOperateid = "";
        int i = 0;
        List<SceneAndDeviceInfo> list = new ArrayList<>();
        // The scene header is built before the query result is checked, so a scene with no rows
        // still yields its ID, group and name, with no list set.
        newSceneInfo = new NewSceneInfo();
        newSceneInfo.setIsActive("true");
        newSceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        newSceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
        newSceneInfo.setSceneName(sceneShowInfo.getSceneName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // streamid is declared outside the loop so it persists across rows; it holds the ID of
            // the operation whose action set status to false. Example: operation op1 has a row
            // with status false on resource sw1, followed by a brightness row on resource lamp2.
            // The first row is kept and sets streamid to op1. The second row is skipped, because
            // its operation is op1 and its object ID lacks multibinsw01.
            String streamid = null;
            while (!cursor.isAfterLast()) {
                Log.d("ddfirstint:", cursor.isBeforeFirst() + "_" + i);
                Log.d("ddlastint:", cursor.isAfterLast() + "_" + i);

                // A new operateid closes the open entry, attaching its action list and adding it
                // to the result. It then opens a fresh entry from this row's order, device UUID,
                // operation ID and serial number, with an empty action list.
                if (!cursor.getString(cursor.getColumnIndex("operateid")).equals(lastOperateid)) {
                    if (!"".equals(lastOperateid)) {
                        sceneAndDeviceInfo.setList(actionInfoList);
                        list.add(sceneAndDeviceInfo);
                    }
                    lastOperateid = cursor.getString(cursor.getColumnIndex("operateid"));
                    sceneAndDeviceInfo = new SceneAndDeviceInfo();
                    sceneAndDeviceInfo.setIsActive("true");
                    sceneAndDeviceInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    sceneAndDeviceInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    sceneAndDeviceInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                    sceneAndDeviceInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    actionInfoList = new ArrayList<>();
                }
                // Every row builds an ActionInfo that is active and has its order fixed at 1,
                // whatever the stored row holds; whether it is kept is decided below.
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setActionName(cursor.getString(cursor.getColumnIndex("operatename")));
                actionInfo.setActionObjectID(cursor.getString(cursor.getColumnIndex("operateobjectid")));
                actionInfo.setActionContent(cursor.getString(cursor.getColumnIndex("operatecontent")));
                actionInfo.setIsActive("true");
                actionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                actionInfo.setOrder(1);

                // once an operation switches its device off, further actions of it are skipped (except multi-switch ones)
                if (actionInfo.getActionObjectID()!=null && !actionInfo.getActionObjectID().contains("multibinsw01")&&streamid!=null&&streamid.equals(actionInfo.getOperationID())){

                }else {
                    if (actionInfo.getActionContent()!=null) {
                        // This is an exact text match, so it only fires for content laid out
                        // exactly that way. operateContentToString with property status and the
                        // string value false produces that text.
                        if(actionInfo.getActionContent().equals("{\"property\":{\"status\":\"false\"}}")) {
                            streamid=actionInfo.getOperationID();
                        }
                    }
                    // Rows missing the action object ID, content or name, such as the all-null row
                    // of an operation without actions, are dropped here, while their entry
                    // remains.
                    if (actionInfo.getActionObjectID()!=null&&actionInfo.getActionContent()!=null&&actionInfo.getActionName()!=null) {
                        actionInfoList.add(actionInfo);
                    }
                }
                cursor.moveToNext();
            }
            // Flushes the last open entry, since no later operateid change closes it inside the
            // loop. A count above zero guarantees that at least one entry was opened.
            sceneAndDeviceInfo.setList(actionInfoList);
            list.add(sceneAndDeviceInfo);
            newSceneInfo.setList(list);
        }
        cursor.close();

        return new Gson().toJson(newSceneInfo);
    }

    /**
     * Builds a scene's reset content from OperateObjectResetInfo. Unlike getSceneContent, it
     * leaves out operations stored with the two excluded serial numbers, applies no status-false
     * skipping, sets an empty image, and keeps an action only when its property object is not
     * empty.
     */
    private static String getSceneResetContentBySceneID(com.fenrorel.database.entities.SceneInfo sceneShowInfo) {

        List<ActionInfo> actionInfoList = null;
        NewSceneInfo newSceneInfo = null;
        SceneAndDeviceInfo sceneAndDeviceInfo = null;
        String sql = "select " +
                "OperateInfo.orderid,OperateInfo.operateid,OperateObjectResetInfo.operateObjectID," +
                "OperateObjectResetInfo.operateName,operateContent,OperateInfo.sceneId,OperateInfo.serialNumber," +
                "OperateInfo.deviceUUID,sceneInfo.sceneid,sceneInfo.scenegroupid,sceneInfo.sceneName" +
                "  from OperateInfo left join  OperateObjectResetInfo  on OperateInfo.operateId=OperateObjectResetInfo.operateID" +
                " left join sceneInfo on OperateInfo.sceneid=sceneInfo.sceneid";
        // Operations whose serial number is remoteSerialNumber or alertSerialNumber are left out
        // of the reset entirely. Inactive reset rows are filtered as in getSceneContent.
        String whereString = "OperateInfo.sceneId" + " = ?" + " and OperateInfo.serialNumber<>\"remoteSerialNumber\" and OperateInfo.serialNumber<>\"alertSerialNumber\""
                +" and (OperateObjectResetInfo.isActive is null or OperateObjectResetInfo.isActive=\"true\")";
        Cursor cursor = DataSupport.findBySQL(sql + " where " + whereString + " order by OperateInfo.orderid,OperateObjectResetInfo.id", String.valueOf(sceneShowInfo.getSceneID()));
        String lastOperateid = "";
        int i = 0;
        List<SceneAndDeviceInfo> list = new ArrayList<>();
        // The header is created only when rows exist. For a scene with no qualifying rows,
        // newSceneInfo stays null and the method returns the text null.
        if(cursor.getCount()>0){
            newSceneInfo = new NewSceneInfo();
            newSceneInfo.setImage("");
            newSceneInfo.setIsActive("true");
            newSceneInfo.setSceneName(sceneShowInfo.getSceneName());
            newSceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
            // The group ID is optional: an empty string leaves the field unset instead of failing
            // in Integer.valueOf.
            if (!"".equals(sceneShowInfo.getSceneGroupID())) {
                newSceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Log.d("ddfirstint:", cursor.isBeforeFirst() + "_" + i);
                Log.d("ddlastint:", cursor.isAfterLast() + "_" + i);

                if (!cursor.getString(cursor.getColumnIndex("operateid")).equals(lastOperateid)) {
                    if (!"".equals(lastOperateid)) {
                        sceneAndDeviceInfo.setList(actionInfoList);
                        list.add(sceneAndDeviceInfo);
                    }
                    lastOperateid = cursor.getString(cursor.getColumnIndex("operateid"));
                    sceneAndDeviceInfo = new SceneAndDeviceInfo();
                    sceneAndDeviceInfo.setIsActive("true");
                    sceneAndDeviceInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    sceneAndDeviceInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    sceneAndDeviceInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                    sceneAndDeviceInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    actionInfoList = new ArrayList<>();
                }
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setActionName(cursor.getString(cursor.getColumnIndex("operatename")));
                actionInfo.setActionObjectID(cursor.getString(cursor.getColumnIndex("operateobjectid")));
                actionInfo.setActionContent(cursor.getString(cursor.getColumnIndex("operatecontent")));
                actionInfo.setIsActive("true");
                actionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                actionInfo.setOrder(1);
                JSONObject jsonTemp;
                if (actionInfo.getActionContent()!=null) {
                    try {
                        // The content is parsed so its property part can be inspected. A row whose
                        // content is not valid JSON, or has no property key, throws JSONException,
                        // which is logged; that row is skipped and the loop carries on with the
                        // next one.
                        jsonTemp = new JSONObject(actionInfo.getActionContent());
                        // org.json's getString returns the nested object's JSON text, so an empty
                        // property object compares equal to {}. operateReset produces exactly
                        // {"property":{}} for property names it does not handle, and such reset
                        // rows are dropped here.
                        if (!jsonTemp.getString("property").equals("{}")) {
                            if (actionInfo.getActionObjectID()!=null&&actionInfo.getActionContent()!=null&&actionInfo.getActionName()!=null) {
                                actionInfoList.add(actionInfo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.moveToNext();
            }
            // Closes the last entry, as in the other content builders.
            sceneAndDeviceInfo.setList(actionInfoList);
            list.add(sceneAndDeviceInfo);
            newSceneInfo.setList(list);
        }
        cursor.close();

        return new Gson().toJson(newSceneInfo);
    }


    /**
     * Stores caller-supplied content verbatim as a setProperty action. The resource ID comes from
     * the parameter when it is non-empty, otherwise from DeviceDatabaseImpl by serial number and
     * resource type. This path does not set isActive, unlike saveSceneContent.
     */
    public static void saveSceneContentMultiparameter(DeviceControlParameter deviceControlParameter, String operateContent) {
        OperateObjectInfo operateInfo = new OperateObjectInfo();
        String resID;
        if (deviceControlParameter.getResID() != null && !"".equals(deviceControlParameter.getResID())) {
            resID = deviceControlParameter.getResID();
        } else {
            resID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceControlParameter.getDeviceSerialNumber(), deviceControlParameter.getResTypeID());
        }
        // An empty resource ID from the lookup means nothing is stored.
        if (!"".equals(resID)) {
            operateInfo.setOperateID(deviceControlParameter.getOperateID());
            operateInfo.setOperateObjectID(resID);
            operateInfo.setOperateName("setProperty");
            operateInfo.setOperateContent(operateContent);
            // Upsert keyed on operation and resource: an existing row is updated in place through
            // the matching where clause, otherwise a new row is inserted. This keeps one row per
            // pair as long as rows are written through this check.
            if (SceneDatabaseImpl.checkOperateObjectExist(deviceControlParameter.getOperateID(), resID)) {
                operateInfo.updateAll(" operateID=? and operateObjectID=?", deviceControlParameter.getOperateID(), resID);
            } else {
                operateInfo.save();
            }

        }
    }

    /**
     * Same resource resolution and upsert as saveSceneContentMultiparameter; the content stored is
     * the JSONObject's text form.
     */
    public static void multiProSaveSceneContent(DeviceControlParameter deviceControlParameter, JSONObject jsonObject) {
        OperateObjectInfo operateInfo = new OperateObjectInfo();
        String resID;
        if (deviceControlParameter.getResID() != null && !"".equals(deviceControlParameter.getResID())) {
            resID = deviceControlParameter.getResID();
        } else {
            resID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceControlParameter.getDeviceSerialNumber(), deviceControlParameter.getResTypeID());
        }
        if (!"".equals(resID)) {
            operateInfo.setOperateID(deviceControlParameter.getOperateID());
            operateInfo.setOperateObjectID(resID);
            operateInfo.setOperateName("setProperty");
            operateInfo.setOperateContent(jsonObject.toString());
            if (SceneDatabaseImpl.checkOperateObjectExist(deviceControlParameter.getOperateID(), resID)) {
                operateInfo.updateAll(" operateID=? and operateObjectID=?", deviceControlParameter.getOperateID(), resID);
            } else {
                operateInfo.save();
            }

        }
    }

    /**
     * save the action of a scene to the datebase
     */
    public static void saveSceneContent(DeviceControlParameter deviceControlParameter) {

        // The content is the single property/value pair built by operateContentToString, written
        // with the same resource resolution and upsert as the methods above.
        OperateObjectInfo operateInfo = new OperateObjectInfo();
        String resID;
        if (deviceControlParameter.getResID() != null && !"".equals(deviceControlParameter.getResID())) {
            resID = deviceControlParameter.getResID();
        } else {
            resID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceControlParameter.getDeviceSerialNumber(), deviceControlParameter.getResTypeID());
        }
        if (!"".equals(resID)) {
            operateInfo.setOperateID(deviceControlParameter.getOperateID());
            operateInfo.setOperateObjectID(resID);
            operateInfo.setOperateName("setProperty");
            operateInfo.setOperateContent(operateContentToString(deviceControlParameter));
            // The parameter's isActive is stored with the row. A value that is neither null nor
            // "true" keeps the row out of getSceneContent's query.
            operateInfo.setIsActive(deviceControlParameter.getIsActive());
            if (SceneDatabaseImpl.checkOperateObjectExist(deviceControlParameter.getOperateID(), resID)) {
                operateInfo.updateAll(" operateID=? and operateObjectID=?", deviceControlParameter.getOperateID(), resID);
            } else {
                operateInfo.save();
            }

        }

    }

    /**
     * save the reset action of a scene to the datebase
     */
    public static void saveSceneResetContent(DeviceControlParameter deviceControlParameter) {
        // Mirrors saveSceneContent for the reset table. The content comes from
        // operateResetcontentToString and the existence check looks in OperateObjectResetInfo, so
        // the normal and reset rows for one action are kept separately.
        OperateObjectResetInfo operateResetInfo = new OperateObjectResetInfo();
        String resID;
        if (deviceControlParameter.getResID() != null && !"".equals(deviceControlParameter.getResID())) {
            resID = deviceControlParameter.getResID();
        } else {
            resID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceControlParameter.getDeviceSerialNumber(), deviceControlParameter.getResTypeID());
        }
        if (!"".equals(resID)) {
            operateResetInfo.setOperateID(deviceControlParameter.getOperateID());
            operateResetInfo.setOperateObjectID(resID);
            operateResetInfo.setOperateName("setProperty");
            operateResetInfo.setOperateContent(operateResetcontentToString(deviceControlParameter));
            operateResetInfo.setIsActive(deviceControlParameter.getIsActive());
            if (SceneDatabaseImpl.checkOperateObjectResetExist(deviceControlParameter.getOperateID(), resID)) {
                operateResetInfo.updateAll(" operateID=? and operateObjectID=?", deviceControlParameter.getOperateID(), resID);
            } else {
                operateResetInfo.save();
            }

        }

    }

    /**
     * Wraps one property and its value as a property object. Example: property brightness with the
     * string value 40 gives {"property":{"brightness":"40"}}.
     */
    public static String operateContentToString(DeviceControlParameter deviceControlParameter) {
        HashMap outer = new HashMap();
        HashMap proinfo;
        proinfo = new HashMap();
        proinfo.put(deviceControlParameter.getProperty(), deviceControlParameter.getValue());
        outer.put("property", proinfo);
        return new Gson().toJson(outer);
    }

    /**
     * Picks a value that undoes or contrasts with the given one. brightness 0 becomes 99 and any
     * other brightness becomes 0. delay always becomes 1. color FFFFFF becomes FF00FF and any
     * other color becomes FFFFFF. status true becomes false and any other status becomes true.
     * Other properties keep their value. Example: status true gives
     * {"property":{"status":"false"}}.
     */
    public static String operateResetcontentToString(DeviceControlParameter deviceControlParameter) {
        HashMap outer = new HashMap();
        HashMap proinfo;
        proinfo = new HashMap();
        switch (deviceControlParameter.getProperty()) {
            case "brightness":
                if ("0".equals(deviceControlParameter.getValue())) {
                    proinfo.put(deviceControlParameter.getProperty(), "99");
                } else {
                    proinfo.put(deviceControlParameter.getProperty(), "0");
                }
                break;
            case "delay":
                proinfo.put(deviceControlParameter.getProperty(), "1");
                break;
            case "color":
                if ("FFFFFF".equals(deviceControlParameter.getValue())) {
                    proinfo.put(deviceControlParameter.getProperty(), "FF00FF");
                } else {
                    proinfo.put(deviceControlParameter.getProperty(), "FFFFFF");
                }
                break;
            case "status":
                if ("true".equals(deviceControlParameter.getValue())) {
                    proinfo.put(deviceControlParameter.getProperty(), "false");
                } else {
                    proinfo.put(deviceControlParameter.getProperty(), "true");
                }
                break;
            default:
                proinfo.put(deviceControlParameter.getProperty(), deviceControlParameter.getValue());
                break;
        }
        outer.put("property", proinfo);
        return new Gson().toJson(outer);
    }

    /**
     * Joins the property object of each stored action for the operation into a string shaped like
     * a JSON array. Example: contents {"property":{"status":"true"}} and
     * {"property":{"brightness":"40"}} give [{"status":"true"},{"brightness":"40"}]; an operation
     * with no actions gives [].
     */
    public static String getSceneActionByOperateID(String operateID) {
        List<OperateObjectInfo> list = SceneDatabaseImpl.getOperateObjectInfoByOperateID(operateID);
        String actions = "[";
        if (!list.isEmpty()) {
            for (OperateObjectInfo op : list) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(op.getOperateContent());
                    // If the text is still just the opening bracket, no element has been added
                    // yet, so the first element gets no leading comma. A row whose content fails
                    // to parse is skipped without affecting the commas.
                    if ("[".equals(actions)) {
                        actions += jsonObject.getString("property");
                    } else {
                        actions += "," + jsonObject.getString("property");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return actions + "]";
    }

    /**
     * Replaces everything stored for a scene with content received as JSON. Each entry becomes an
     * OperateInfo row, and each of its actions becomes an OperateObjectInfo row plus a derived
     * OperateObjectResetInfo row built by operateReset.
     */
    public static void saveOperateAndOperateObject(String sceneContent) {
        NewSceneInfo newSceneInfo = new Gson().fromJson(sceneContent, new TypeToken<NewSceneInfo>() {
        }.getType());
        Integer sceneid = newSceneInfo.getId();
        // Action and reset rows are found through OperateInfo by a subquery, so they must be
        // deleted before the OperateInfo rows. Deleting the operations first would leave the
        // subquery empty and the old action rows in place.
        DataSupport.deleteAll(OperateObjectInfo.class, "operateID in (select operateId from OperateInfo where sceneId=" + String.valueOf(sceneid) + ")");
        DataSupport.deleteAll(OperateObjectResetInfo.class, "operateID in (select operateId from OperateInfo where sceneId=" + String.valueOf(sceneid) + ")");
        DataSupport.deleteAll(OperateInfo.class, "sceneId =?", "" + String.valueOf(sceneid));
        List<SceneAndDeviceInfo> sceneAndDeviceInfoList = newSceneInfo.getList();
        // If the received JSON has no list, the scene ends up with no stored operations, because
        // the deletes above have already run.
        if (null != sceneAndDeviceInfoList) {
            for (SceneAndDeviceInfo sceneAndDeviceInfo : sceneAndDeviceInfoList) {
                OperateInfo operateInfo = new OperateInfo();
                List<ActionInfo> actionInfoList = sceneAndDeviceInfo.getList();
                operateInfo.setOperateId(sceneAndDeviceInfo.getOperationID());
                operateInfo.setSceneId(newSceneInfo.getId().toString());
                operateInfo.setOrderID(sceneAndDeviceInfo.getOrder());
                operateInfo.setSerialNumber(sceneAndDeviceInfo.getSerialNumber());
                operateInfo.setDeviceUUID(sceneAndDeviceInfo.getDeviceUUID());
                // Each action row takes the operation ID carried by the action itself, not the
                // entry's ID.
                for (ActionInfo actionInfo : actionInfoList) {
                    OperateObjectInfo operateObjectInfo = new OperateObjectInfo();
                    OperateObjectResetInfo operateObjectResetInfo = new OperateObjectResetInfo();
                    operateObjectInfo.setOperateContent(actionInfo.getActionContent());
                    operateObjectInfo.setOperateID(actionInfo.getOperationID());
                    operateObjectInfo.setOperateName(actionInfo.getActionName());
                    operateObjectInfo.setOperateObjectID(actionInfo.getActionObjectID());
                    SceneDatabaseImpl.modifySceneOperateObject(operateObjectInfo);
                    // The reset row stores operateReset's contrasting value rather than a copy of
                    // the action content.
                    operateObjectResetInfo.setOperateContent(operateReset(actionInfo.getActionContent()));
                    operateObjectResetInfo.setOperateID(actionInfo.getOperationID());
                    operateObjectResetInfo.setOperateName(actionInfo.getActionName());
                    operateObjectResetInfo.setOperateObjectID(actionInfo.getActionObjectID());
                    SceneDatabaseImpl.modifySceneOperateObjectReset(operateObjectResetInfo);
                }
                // The operation row is written after all of its action rows.
                SceneDatabaseImpl.modifySceneOperate(operateInfo);
            }
        }
    }

    /**
     * Derives reset content from stored action content, looking only at the first key that names()
     * returns for the property object. Unlike operateResetcontentToString, delay keeps its own
     * value, and any other property gives an empty property object. Content that fails to parse
     * also gives {"property":{}}. Example: {"property":{"color":"FFFFFF"}} gives
     * {"property":{"color":"FF00FF"}}.
     */
    public static String operateReset(String actionContent) {
        HashMap outer = new HashMap();
        HashMap proinfo = new HashMap();
        JSONArray property = null;
        JSONObject tempJson = null;
        try {
            tempJson = new JSONObject(actionContent);
            JSONObject tempJson2 = new JSONObject(tempJson.getString("property"));
            property = tempJson2.names();
            switch (property.get(0).toString()) {
                case "brightness":
                    if ("0".equals(tempJson2.getString(property.get(0).toString()))) {
                        proinfo.put(property.get(0).toString(), "99");
                    } else {
                        proinfo.put(property.get(0).toString(), "0");
                    }
                    break;
                case "delay":
                    proinfo.put(property.get(0).toString(), tempJson2.getString(property.get(0).toString()));
                    break;
                case "color":
                    if ("FFFFFF".equals(tempJson2.getString(property.get(0).toString()))) {
                        proinfo.put(property.get(0).toString(), "FF00FF");
                    } else {
                        proinfo.put(property.get(0).toString(), "FFFFFF");
                    }
                    break;
                case "status":
                    if ("true".equals(tempJson2.getString(property.get(0).toString()))) {
                        proinfo.put(property.get(0).toString(), "false");
                    } else {
                        proinfo.put(property.get(0).toString(), "true");
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outer.put("property", proinfo);
        return new Gson().toJson(outer);
    }

    /**
     * Renames a scene in three steps. It updates the local row, setting only the ID and name on
     * the entity. It then sends the link-level modify request with the scene marked active.
     * Finally it broadcasts changeName with a widget descriptor.
     */
    public static void modifySceneName(SceneShowInfo sceneShowInfo) {
        com.fenrorel.database.entities.SceneInfo sceneInfo = new com.fenrorel.database.entities.SceneInfo();
        sceneInfo.setSceneID(sceneShowInfo.getSceneID());
        sceneInfo.setSceneName(sceneShowInfo.getSceneName());
        SceneDatabaseImpl.ModifyScene(sceneInfo);
        SceneInfo sceneInfo1 = new SceneInfo();
        sceneInfo1.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        sceneInfo1.setSceneName(sceneShowInfo.getSceneName());
        sceneInfo1.setIsActive("true");
        // The group ID is optional here, as in getSceneContent.
        if (!"".equals(sceneShowInfo.getSceneGroupID())) {
            sceneInfo1.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
        }
        FTP2PCMD.modifySceneInfo(new Gson().toJson(sceneInfo1));
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfoSerializable = new WidgetAndDeviceInfoSerializable();
        widgetAndDeviceInfoSerializable.setLearn(true);
        widgetAndDeviceInfoSerializable.setOnDeskTop(true);
        widgetAndDeviceInfoSerializable.setTemplate(false);
        widgetAndDeviceInfoSerializable.setWidgetID("widgetScene");
        widgetAndDeviceInfoSerializable.setRelationName(sceneInfo.getSceneName());
        widgetAndDeviceInfoSerializable.setIsDelete("");
        widgetAndDeviceInfoSerializable.setSerialNumber(sceneInfo.getSceneID());
        // The relation ID is the scene ID prefixed with Scene, so scene 12 gives Scene12; the
        // serial number field carries the bare scene ID.
        widgetAndDeviceInfoSerializable.setRelationID("Scene" + sceneInfo.getSceneID());
        widgetAndDeviceInfoSerializable.setModel("");
        FTNotificationMessageImpl.sendChangeNameBroadcast("changeName", sceneInfo.getSceneID(), sceneInfo.getSceneName(), "true", widgetAndDeviceInfoSerializable);
    }

    public static void resumeScene(SceneShowInfo sceneShowInfo) {
        // Clears the delete and desktop flags on the caller's own object before saving it, so the
        // caller sees the change too.
        sceneShowInfo.setDelete(false);
        sceneShowInfo.setOndesktop(false);
        SceneDatabaseImpl.updateScene(sceneShowInfo, -1);
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        sceneInfo.setIsActive("true");
        sceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
        sceneInfo.setSceneName(sceneShowInfo.getSceneName());
        // Then asks the link level to restore the scene, sending its identity marked active.
        FTP2PCMD.resumeDeleteScene(new Gson().toJson(sceneInfo));
    }

    public static List<com.fenrorel.database.entities.SceneInfo> getSceneInfoByID(String id) {
        // LitePal query by scene ID. It returns an empty list when nothing matches, and more than
        // one element if several rows share the ID.
        return DataSupport.where("sceneID=?", id).find(com.fenrorel.database.entities.SceneInfo.class);
    }

    /**
     * Content builder used by testScene and modifySceneContent. Grouping, filtering and the
     * status-false skipping work as in getSceneContentBySceneID; the only difference is that an
     * empty group ID leaves the field unset.
     */
    private static String getSceneContent(com.fenrorel.database.entities.SceneInfo sceneShowInfo) {
        List<ActionInfo> actionInfoList = null;
        NewSceneInfo newSceneInfo = null;
        SceneAndDeviceInfo sceneAndDeviceInfo = null;
        String sql = "select " +
                "OperateInfo.orderid,OperateInfo.operateid,OperateObjectInfo.operateObjectID," +
                "OperateObjectInfo.operateName,operateContent,OperateInfo.sceneId,OperateInfo.serialNumber," +
                "OperateInfo.deviceUUID,sceneInfo.sceneid,sceneInfo.scenegroupid,sceneInfo.sceneName" +
                " from OperateInfo left join OperateObjectInfo on OperateInfo.operateId=OperateObjectInfo.operateID" +
                " left join sceneInfo on OperateInfo.sceneid=sceneInfo.sceneid";
        String whereString = "OperateInfo.sceneId" + " = ?" + " and (OperateObjectInfo.isActive is null or OperateObjectInfo.isActive=\"true\")";
        // The same ordering requirement applies: the rows of one operation must come in a single
        // run for the operateid change check to group them correctly.
        Cursor cursor = DataSupport.findBySQL(sql + " where " + whereString + " order by OperateInfo.orderid,OperateObjectInfo.id", String.valueOf(sceneShowInfo.getSceneID()));
        String lastOperateid = "";
        int i = 0;
        List<SceneAndDeviceInfo> list = new ArrayList<>();
        // The header is filled before the row count is checked, so it is present even for a scene
        // with no operations.
        newSceneInfo = new NewSceneInfo();
        newSceneInfo.setIsActive("true");
        newSceneInfo.setId(Integer.valueOf(sceneShowInfo.getSceneID()));
        // An empty group ID skips Integer.valueOf, so such a scene can still be tested or
        // modified.
        if (!"".equals(sceneShowInfo.getSceneGroupID())) {
            newSceneInfo.setSceneGroupID(Integer.valueOf(sceneShowInfo.getSceneGroupID()));
        }
        newSceneInfo.setSceneName(sceneShowInfo.getSceneName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // streamid lives for one call and persists across rows, but it only ever matches rows
            // with the same operation ID.
            String streamid = null;
            while (!cursor.isAfterLast()) {
                Log.d("ddfirstint:", cursor.isBeforeFirst() + "_" + i);
                Log.d("ddlastint:", cursor.isAfterLast() + "_" + i);

                // Opens a new entry on each change of operateid, flushing the previous one first.
                if (!cursor.getString(cursor.getColumnIndex("operateid")).equals(lastOperateid)) {
                    if (!"".equals(lastOperateid)) {
                        sceneAndDeviceInfo.setList(actionInfoList);
                        list.add(sceneAndDeviceInfo);
                    }
                    lastOperateid = cursor.getString(cursor.getColumnIndex("operateid"));
                    sceneAndDeviceInfo = new SceneAndDeviceInfo();
                    sceneAndDeviceInfo.setIsActive("true");
                    sceneAndDeviceInfo.setOrder(cursor.getInt(cursor.getColumnIndex("orderid")));
                    sceneAndDeviceInfo.setDeviceUUID(cursor.getString(cursor.getColumnIndex("deviceuuid")));
                    sceneAndDeviceInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                    sceneAndDeviceInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("serialnumber")));
                    actionInfoList = new ArrayList<>();
                }
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.setActionName(cursor.getString(cursor.getColumnIndex("operatename")));
                actionInfo.setActionObjectID(cursor.getString(cursor.getColumnIndex("operateobjectid")));
                actionInfo.setActionContent(cursor.getString(cursor.getColumnIndex("operatecontent")));
                actionInfo.setIsActive("true");
                actionInfo.setOperationID(cursor.getString(cursor.getColumnIndex("operateid")));
                actionInfo.setOrder(1);

                // once an operation switches its device off, further actions of it are skipped (except multi-switch ones)
                if (actionInfo.getActionObjectID()!=null && !actionInfo.getActionObjectID().contains("multibinsw01")&&streamid!=null&&streamid.equals(actionInfo.getOperationID())){

                }else {
                    if (actionInfo.getActionContent()!=null) {
                        // Exact text match, as in getSceneContentBySceneID. The matching row
                        // itself is still added; only later rows of the same operation are
                        // affected.
                        if(actionInfo.getActionContent().equals("{\"property\":{\"status\":\"false\"}}")) {
                            streamid=actionInfo.getOperationID();
                        }
                    }
                    // Null columns from an operation without actions are filtered here, leaving
                    // that entry with an empty action list.
                    if (actionInfo.getActionObjectID()!=null&&actionInfo.getActionContent()!=null&&actionInfo.getActionName()!=null) {
                        actionInfoList.add(actionInfo);
                    }
                }
                cursor.moveToNext();
            }
            // Flushes the final entry, which no later operateid change closes.
            sceneAndDeviceInfo.setList(actionInfoList);
            list.add(sceneAndDeviceInfo);
            newSceneInfo.setList(list);
        }
        cursor.close();
        // With no rows, the JSON still carries the scene header but has no list.
        return new Gson().toJson(newSceneInfo);
    }
}
