/*
 * Handles the reply strings for IQ and IQ-group operations. Each callback parses a JSON object
 * whose boolean "result" decides whether its "value" is applied. On success, most callbacks update
 * local tables through IQDatabaseImpl, CellPhoneSuperIQInfoImpl or SceneDatabaseImpl, then
 * announce the change with an FTNotificationMessageImpl broadcast. getAllIqCallback reconciles the
 * whole local IQ store with the received list, and for each received IQ it sends FTP2PCMD requests
 * for actions, conditions and triggers. Most callbacks catch every exception, so a malformed reply
 * ends the callback without a broadcast.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.IQGroupInfo;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.entities.TriggerInfo;
import com.fenrorel.database.entities.TriggerObjectInfo;
import com.fenrorel.database.impl.CellPhoneSuperIQInfoImpl;
import com.fenrorel.database.impl.IQDatabaseImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.linklevel.entities.IQAndTriggerInfo;
import com.fenrorel.linklevel.entities.IQGroupInfos;
import com.fenrorel.linklevel.entities.IQTriggerDetail;
import com.fenrorel.listener.FenrorelIqControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelIqControlListenerImpl implements FenrorelIqControlListener {

    public static String TAG = "Fenrorel_IqControlListenerImpl";

    /**
     * Routes debug output through the shared FTLogUtil instance.
     */
    private static void Printlog(String Tag, String str) {
        FTLogUtil.getInstance().d(Tag, str);
    }

    /**
     * Only a true "result" sends the modify-succeeded broadcast; a false result or unparsable data
     * sends nothing.
     */
    public void iQupdateStateCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendIQModifySucceedBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, "value" is itself a JSON string holding "id" and "name". The group is stored
     * locally first, and the same raw string is then broadcast as the created IQGroup payload. A
     * missing key throws before the database write, so neither the store nor the broadcast
     * happens.
     */
    public void createIqGroupCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String IQGroupDetails = jsonObject.getString("value");
                JSONObject jsonObject1 = new JSONObject(IQGroupDetails);
                IQGroupInfo iqGroupInfo = new IQGroupInfo();
                iqGroupInfo.setId(jsonObject1.getString("id"));
                iqGroupInfo.setName(jsonObject1.getString("name"));
                IQDatabaseImpl.createIQGroup(iqGroupInfo);

                FTNotificationMessageImpl.sendRSICreateBroadcast("IQGroup", IQGroupDetails, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a true "result" emits the group-modified broadcast; any other reply is ignored.
     */
    public void modifyIqGroupInfoCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean value = jsonObject.getBoolean("result");
            if (value) {
                FTNotificationMessageImpl.iqModifySceneGroupSucceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moving an IQ changes no local data here; a true "result" only triggers the group-changed
     * broadcast.
     */
    public void moveIqCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean value = jsonObject.getBoolean("result");
            if (value) {
                FTNotificationMessageImpl.sendChangeIQGroupSucceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "value" is the deleted group's id. It is removed locally before the same id is broadcast as
     * the IQGroup deletion.
     */
    public void deleteIqGroupCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String iqGroupID = jsonObject.getString("value");
                IQDatabaseImpl.deleteIQGroupInfo(iqGroupID);

                FTNotificationMessageImpl.sendRSIDeleteBroadcast("IQGroup", iqGroupID.toString(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "value" is a nested JSON string with "id", "IQGroupID" and "IQName". The new IQ is stored
     * with its open flag set to true, then the raw string is broadcast as the created IQ.
     */
    public void createIqIdCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String IQDetails = jsonObject.getString("value");
                JSONObject jsonObject1 = new JSONObject(IQDetails);

                IQShowInfo iqInfo = new IQShowInfo();
                iqInfo.setIqId(jsonObject1.getString("id"));
                iqInfo.setIqGroupId(jsonObject1.getString("IQGroupID"));
                iqInfo.setIqName(jsonObject1.getString("IQName"));
                iqInfo.setOpen(true);
                IQDatabaseImpl.createIQ(iqInfo);

                FTNotificationMessageImpl.sendRSICreateBroadcast("IQ", IQDetails, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches read "value" as the IQ id. Success restores that IQ locally. Failure reports
     * "Resume IQ Failed!" and then deletes the local IQ record instead.
     */
    public void resumeDeleteIqCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String iqId = jsonObject.getString("value");
                IQDatabaseImpl.resumeIQInfo(iqId);
            } else {
                String iqId = jsonObject.getString("value");
                FTNotificationMessageImpl.sendLinkFail("Resume IQ Failed!");
                IQDatabaseImpl.deleteIQInfo(iqId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "value" is a JSON array string of IQ ids, which Gson turns into a list. Each id is removed
     * with deleteIQInfoForever, then the whole array string is broadcast once under "IQ". For
     * example, ["5","7"] gives two deletes and one broadcast.
     */
    public void batchDeleteIqCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String iqId = jsonObject.getString("value");
                List<String> list = new Gson().fromJson(iqId.toString(), ArrayList.class);
                for (int i = 0; i < list.size(); i++) {
                    Printlog(TAG, "list:SceneID:" + list.get(i));
                    IQDatabaseImpl.deleteIQInfoForever(list.get(i));
                }
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("IQ", iqId.toString(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike batchDeleteIqCallback, a false result is reported too: a link-failure message, plus
     * an IQDeleteForever broadcast with an empty payload and a false flag.
     */
    public void batchDeleteIqForeverCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String delList = jsonObject.getString("value");
                List<String> list = new Gson().fromJson(delList,ArrayList.class);
                for (int i = 0; i < list.size(); i++) {
                    IQDatabaseImpl.deleteIQInfoForever(list.get(i));
                }
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("IQDeleteForever", delList.toString(), true);
            } else {
                FTNotificationMessageImpl.sendLinkFail("Delete IQ Failed!");
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("IQDeleteForever", "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a true "result" emits the action-succeeded broadcast. Any exception is dropped without
     * logging.
     */
    public void createIqActionCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendModifyIQActionSucceed();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as createIqActionCallback, but for the condition-succeeded broadcast.
     */
    public void createIqConditionsCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendModifyIQConditionSucceed();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern again, for the trigger-succeeded broadcast.
     */
    public void createIqTriggersCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendModifyIQTriggerSucceed();
            }
        } catch (Exception e) {

        }
    }

    /**
     * "value" is a nested scene JSON. It is stored locally with orderID 9999. A link-level
     * SceneInfo built from the same fields is then sent through FTP2PCMD.getSceneInfo, and finally
     * the raw string is broadcast as IQToScene.
     */
    public void iqToSceneCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String value = jsonObject.getString("value");
                JSONObject jsonObject2 = new JSONObject(value);

                SceneInfo sceneInfo = new SceneInfo();
                sceneInfo.setSceneID(jsonObject2.getString("id"));
                sceneInfo.setSceneGroupID(jsonObject2.getString("sceneGroupID"));
                sceneInfo.setSceneName(jsonObject2.getString("sceneName"));
                sceneInfo.setOrderID(9999);
                SceneDatabaseImpl.ModifyScene(sceneInfo);

                com.fenrorel.linklevel.entities.SceneInfo info = new com.fenrorel.linklevel.entities.SceneInfo();
                // Integer.valueOf throws NumberFormatException on a non-numeric id. By then
                // ModifyScene has already run, so the local scene is kept but no request or
                // broadcast goes out.
                info.setId(Integer.valueOf(jsonObject2.getString("id")));
                info.setIsActive("true");
                info.setSceneGroupID(Integer.valueOf(jsonObject2.getString("sceneGroupID")));
                info.setSceneName(jsonObject2.getString("sceneName"));
                FTP2PCMD.getSceneInfo(new Gson().toJson(info));

                FTNotificationMessageImpl.sendRSICreateBroadcast("IQToScene", value, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces local IQ groups and IQs with the received set. Each received group and IQ is
     * written through CellPhoneSuperIQInfoImpl. Any local group or IQ whose id is absent from the
     * reply is then deleted.
     */
    public void getAllIqCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                // Both local lists are read before any write below, so the deletion passes compare
                // the reply against the state that existed before this call.
                List<com.fenrorel.database.entities.IQGroupInfo> cellPhoneIQGroupList = IQDatabaseImpl.getAllIQGroupInfo();
                List<com.fenrorel.database.entities.IQGroupInfo> newCellPhoneIQGroupList = new ArrayList<>();
                List<IQInfo> cellPhoneIQList = IQDatabaseImpl.getAllIQInfo();
                List<IQInfo> newCellPhoneIQList = new ArrayList<>();
                String IQInfo_Value = jsonObject.getString("value");
                JSONArray jsonArray = new JSONArray(IQInfo_Value);
                Gson gson = new Gson();
                // Each array element is one group together with its IQ list. The group's orderID
                // is its index in the array, so the third group gets 2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    com.fenrorel.database.entities.IQGroupInfo iqGroupInfo = new com.fenrorel.database.entities.IQGroupInfo();
                    IQGroupInfos iqGroupInfos = gson.fromJson(jsonArray.getJSONObject(i).toString(), IQGroupInfos.class);
                    List<com.fenrorel.linklevel.entities.IQInfo> iqInfoList = iqGroupInfos.getIqlist();
                    iqGroupInfo.setIqGroupID("" + iqGroupInfos.getId());
                    iqGroupInfo.setIqGroupName(iqGroupInfos.getName());
                    iqGroupInfo.setOrderID(i);
                    CellPhoneSuperIQInfoImpl.modifyCellPhoneIQGroup(iqGroupInfo);
                    newCellPhoneIQGroupList.add(iqGroupInfo);

                    // A null or empty IQ list adds nothing for that group, and sends no detail
                    // requests.
                    if (iqInfoList != null && iqInfoList.size() > 0) {
                        for (int j = 0; j < iqInfoList.size(); j++) {
                            IQInfo iqInfo = new IQInfo();
                            iqInfo.setIQId("" + iqInfoList.get(j).getId());
                            iqInfo.setIQName(iqInfoList.get(j).getIQName());
                            iqInfo.setIqGroupID(iqInfoList.get(j).getIQGroupID() + "");
                            iqInfo.setIQStatus(iqInfoList.get(j).getStatus());
                            CellPhoneSuperIQInfoImpl.modifyCellPhoneIQ(iqInfo);
                            newCellPhoneIQList.add(iqInfo);

                            // For every received IQ, three requests go out carrying its id and an
                            // active flag of "true": one for actions, one for conditions and one
                            // for triggers.
                            com.fenrorel.linklevel.entities.IQInfo iQInfo = new com.fenrorel.linklevel.entities.IQInfo();
                            iQInfo.setIsActive("true");
                            iQInfo.setId(iqInfoList.get(j).getId());
                            FTP2PCMD.getIQActionDetails(iQInfo);
                            FTP2PCMD.getIQConditonDetails(iQInfo);
                            FTP2PCMD.getIQTriggerDetails(iQInfo);
                        }
                    }
                }

                //单独删除cellPhoneSuperIQGroupInfos里面的数据
                for (int a = 0; a < cellPhoneIQGroupList.size(); a++) {
                    // An empty reply deletes every local group. In that case the inner loop below
                    // does not run.
                    if (newCellPhoneIQGroupList.size() == 0) {
                        IQDatabaseImpl.deleteIQGroup(cellPhoneIQGroupList.get(a).getIqGroupID());
                    }
                    // When groups were received, a local group is deleted only when the inner loop
                    // reaches the last received group without a match. A match at any earlier
                    // index breaks out first.
                    for (int b = 0; b < newCellPhoneIQGroupList.size(); b++) {
                        if (cellPhoneIQGroupList.get(a).getIqGroupID().equals(newCellPhoneIQGroupList.get(b).getIqGroupID())) {
                            break;
                        }
                        if (b == newCellPhoneIQGroupList.size() - 1) {
                            IQDatabaseImpl.deleteIQGroup(cellPhoneIQGroupList.get(a).getIqGroupID());
                        }
                    }
                }

                //单独删除cellPhoneSuperIQInfos里面的数据
                List<IQInfo> listDelete = new ArrayList<>();
                // An empty reply marks every local IQ for deletion. Otherwise, a local IQ is
                // marked only when the inner loop reaches the last received IQ without a match.
                // For example, local 1,2,3 and received 2,4 mark 1 and 3.
                if (newCellPhoneIQList.size() == 0) {
                    listDelete.addAll(cellPhoneIQList);
                } else {
                    for (int c = 0; c < cellPhoneIQList.size(); c++) {
                        for (int d = 0; d < newCellPhoneIQList.size(); d++) {
                            if (cellPhoneIQList.get(c).getIQId().equals(newCellPhoneIQList.get(d).getIQId())) {
                                break;
                            }
                            if (d == newCellPhoneIQList.size() - 1) {
                                listDelete.add(cellPhoneIQList.get(c));
                            }

                        }
                    }
                }

                // Deletion is deferred until both loops finish, so the lists are not changed while
                // they are being scanned.
                for (int e = 0; e < listDelete.size(); e++) {
                    IQDatabaseImpl.deleteIQInfoForever(listDelete.get(e).getIQId());
                }
            }
        } catch (Exception e) {

        }
        // This sits outside the try, so the finished-loading broadcast is sent for true, false and
        // malformed replies alike. The raw data is logged after it.
        Intent intent = new Intent("ACTION_AUTOMATION_INFO_FINISHED_LOADING");
        intent.putExtra("EXTRA_AUTOMATION_INFO_FINISHED_LOADING", "");
        FTManagers.context.sendBroadcast(intent);

        FTLogUtil.getInstance().d(TAG + "dataIQ", "data :" + data);
    }

    /**
     * Only JSONException is caught here. The "value" string is passed to saveIQActionDetils
     * unparsed.
     */
    public void getIqActionCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String actionDetails = jsonObject.getString("value");
                Printlog(TAG, "P2P_CALLBACK_GET_IQ_ACTIONS value =  " + actionDetails);

                IQDatabaseImpl.saveIQActionDetils(actionDetails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw "value" string through saveIQConditionDetils. Any exception is dropped
     * silently.
     */
    public void getIQConditionsInfoCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("result")) {
                String value = jsonObject.getString("value");
                Printlog(TAG, "P2P_CALLBACK_GET_IQ_CONDITIONS value =  " + value);
                IQDatabaseImpl.saveIQConditionDetils(value);
            }
        } catch (Exception e) {

        }
    }

    /**
     * "value" is parsed into an IQTriggerDetail: an IQ id plus a list of entries, each entry
     * holding its own list of trigger objects.
     */
    public void getIQTriggersInfoCallback(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getBoolean("result")) {
                String value = object.getString("value");
                Printlog(TAG + "IQ_TRIGGER value", value);
                IQTriggerDetail iqTriggerDetail = new Gson().fromJson(value, IQTriggerDetail.class);
                Integer iqID = iqTriggerDetail.getId();
                // If the top-level list, or the inner list of any entry, is null, the method
                // returns before deleting anything, so the IQ's stored triggers stay as they were.
                if (iqTriggerDetail.getList() == null) {
                    return;
                }
                for (IQAndTriggerInfo checkInfo : iqTriggerDetail.getList()) {
                    if (checkInfo.getList() == null) {
                        return;
                    }
                }
                // Trigger objects are deleted first because the subquery finds them through the
                // TriggerInfo rows for this IQ. Those rows must still exist when this line runs.
                DataSupport.deleteAll(TriggerObjectInfo.class, "triggerID in (select triggerID from TriggerInfo where IQId=\"" + iqID + "\")");
                DataSupport.deleteAll(TriggerInfo.class, "IQId = ?", String.valueOf(iqID) + "");
                // The old triggers of this IQ are already gone at this point. If saving an entry
                // fails, the exception is swallowed and the IQ is left with only some of them.
                List<IQAndTriggerInfo> list = iqTriggerDetail.getList();
                for (IQAndTriggerInfo info : list) {
                    TriggerInfo triggerInfo = new TriggerInfo();
                    triggerInfo.setIQId("" + iqTriggerDetail.getId());
                    triggerInfo.setDeviceUUID(info.getDeviceUUID());
                    triggerInfo.setOrderId(info.getOrder());
                    triggerInfo.setSerialNumber(info.getSerialNumber());
                    triggerInfo.setTriggerID(info.getTriOperationID());
                    List<com.fenrorel.linklevel.entities.TriggerInfo> tri = info.getList();
                    // Each entry's trigger objects are saved before the entry's own TriggerInfo
                    // row. An object takes its trigger id from its own TriOperationID, not from
                    // the parent entry.
                    for (com.fenrorel.linklevel.entities.TriggerInfo info1 : tri) {
                        TriggerObjectInfo triggerObjectInfo = new TriggerObjectInfo();
                        triggerObjectInfo.setTriggerObjectName(info1.getTriggerName());
                        triggerObjectInfo.setTriggerContent(info1.getTriggerContent());
                        triggerObjectInfo.setTriggerObjectID(info1.getTriggerObjectID());
                        triggerObjectInfo.setTriggerID(info1.getTriOperationID());
                        triggerObjectInfo.setValueType(info1.getValueType() + "");
                        triggerObjectInfo.setTriggerObjectTypeID(Util.getResTypeIDFromResid(info1.getTriggerObjectID()));
                        CellPhoneSuperIQInfoImpl.modifyTriggerObjectInfo(triggerObjectInfo);
                    }
                    CellPhoneSuperIQInfoImpl.modifyTriggerInfo(triggerInfo);
                }
            }
        } catch (Exception e) {

        }
    }

}
