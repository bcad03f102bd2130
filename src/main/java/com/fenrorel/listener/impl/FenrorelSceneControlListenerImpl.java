/*
 * Handles replies to scene and scene-group requests. Each callback parses a JSON report and checks
 * its "result" flag where it has one. On success it updates the local scene tables through
 * SceneDatabaseImpl or CellPhoneSceneImp and announces the change through
 * FTNotificationMessageImpl broadcasts. Some callbacks send further P2P requests through FTP2PCMD:
 * a per-scene info request after a copy or a full sync, and a per-group scene-list request after a
 * group list arrives. getALLSceneGroupSceneListCallback is the full sync: it upserts every
 * reported group and scene, deletes local rows the report no longer lists, then sends a
 * finished-loading broadcast. Each callback wraps its parsing in a try block, so a malformed
 * report stops only that callback's remaining steps.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.bean.CellPhoneSceneGroupInfo;
import com.fenrorel.bean.CellPhoneSceneInfo;
import com.fenrorel.bean.PhoneSceneGroupInfo;
import com.fenrorel.database.entities.SceneGroupInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.CellPhoneSceneImp;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.listener.FenrorelSceneControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelSceneControlListenerImpl implements FenrorelSceneControlListener {
    /**
     * Tag under which this class writes its debug lines through FTLogUtil.
     */
    public static String TAG="Fenrorel_SceneControlListenerImpl";
    private static void Printlog(String key, String msg) {
        FTLogUtil.getInstance().d(key, msg);
    }

    @Override
    public void createSceneGroupCallback(String reportData) {
        try {
            JSONObject localJSONObject2 = new JSONObject(reportData);
            // Only a true "result" triggers the save and broadcast, and a false one is ignored
            // silently. A missing "result" key makes getBoolean throw, which lands in the catch;
            // the other callbacks follow the same pattern.
            if (localJSONObject2.getBoolean("result"))
            {
                String str;
                // The "value" field is itself a JSON string holding the new group's id and name,
                // so it is parsed a second time. The raw string is what the broadcast carries.
                str = localJSONObject2.getString("value");
                JSONObject localJSONObject1 = new JSONObject(str);
                SceneGroupInfo localSceneGroupInfo = new SceneGroupInfo();
                localSceneGroupInfo.setSceneGroupID(localJSONObject1.getString("id"));
                localSceneGroupInfo.setSceneGroupName(localJSONObject1.getString("name"));
                // New groups get the fixed order 9999 rather than a position from the report,
                // unlike the full sync, which uses the array index.
                localSceneGroupInfo.setOrderID(9999);
                SceneDatabaseImpl.modifySceneGroup(localSceneGroupInfo);
                FTNotificationMessageImpl.sendRSICreateBroadcast("SceneGroup",str, true);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void createSceneCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result"))
            {
                // Nothing is stored locally for a new scene here; the raw "value" string is only
                // broadcast under the "Scenes" key.
                FTNotificationMessageImpl.sendRSICreateBroadcast("Scenes",localJSONObject.getString("value"), true);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void deleteSceneGroupCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result"))
            {
                String sceneGroupcontent;
                sceneGroupcontent = localJSONObject.getString("value");
                // The "value" string serves as the group ID for the delete, and the broadcast goes
                // out before the local row is removed.
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("SceneGroup",sceneGroupcontent, true);
                FTLogUtil.getInstance().d(TAG,sceneGroupcontent);
                SceneDatabaseImpl.deleteSceneGroupInfo(sceneGroupcontent);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void deleteSceneForBatchCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                String localstr = localJSONObject.getString("value");
                // The value is a JSON array of scene IDs. Each ID is removed with
                // realDeleteSceneInfo, and the whole array string is broadcast once after the
                // loop. An empty array deletes nothing but still broadcasts.
                ArrayList<String> list = new Gson().fromJson(localstr, ArrayList.class);
                for (int i = 0;i < list.size(); i++) {
                    FTLogUtil.getInstance().d(TAG, "list:SceneID:" + list.get(i));
                    SceneDatabaseImpl.realDeleteSceneInfo(list.get(i));
                }
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("Scenes", localstr.toString(),true);
            }
        } catch (Exception localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public void copySceneCallback(String reportData) {
        try {
            JSONObject localJSONObject2 = new JSONObject(reportData);
            if(localJSONObject2.getBoolean("result")) {
                String str;
                str = localJSONObject2.getString("value");
                // As with group creation, "value" is a nested JSON string carrying the copied
                // scene's id, group, name and image.
                JSONObject localJSONObject1 = new JSONObject(str);
                SceneInfo localSceneInfo = new SceneInfo();
                localSceneInfo.setSceneID(localJSONObject1.getString("id"));
                localSceneInfo.setSceneGroupID(localJSONObject1.getString("sceneGroupID"));
                localSceneInfo.setSceneName(localJSONObject1.getString("sceneName"));
                localSceneInfo.setImgId(localJSONObject1.getString("image"));
                // Copied scenes get the same fixed order 9999 as newly created groups.
                localSceneInfo.setOrderID(9999);
                SceneDatabaseImpl.ModifyScene(localSceneInfo);

                // A second, link-level SceneInfo is built from the same fields to request the
                // copied scene's details over P2P, with isActive set to the string "true".
                com.fenrorel.linklevel.entities.SceneInfo sceneInfo = new com.fenrorel.linklevel.entities.SceneInfo();
                // Integer.valueOf needs numeric id and sceneGroupID strings. A non-numeric one
                // throws into the catch after ModifyScene has already written the local row, so
                // neither the P2P request nor the broadcast is sent.
                sceneInfo.setId(Integer.valueOf(localJSONObject1.getString("id")));
                sceneInfo.setIsActive("true");
                sceneInfo.setSceneGroupID(Integer.valueOf(localJSONObject1.getString("sceneGroupID")));
                sceneInfo.setSceneName(localJSONObject1.getString("sceneName"));
                sceneInfo.setImage(localJSONObject1.getString("image"));

                FTP2PCMD.getSceneInfo(new Gson().toJson(sceneInfo));
                FTNotificationMessageImpl.sendRSICreateBroadcast("SceneCopy",str, true);
            }

        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    @Override
    public void moveSceneCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            // Only success is signalled; a failed move sends nothing.
            if (localJSONObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendChangeSceneGroupSucceed();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getSceneInfoCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                String sceneInfo = localJSONObject.getString("value");
                FTLogUtil.getInstance().d(TAG,sceneInfo);
                // The scene's "value" string is handed whole to
                // SceneSDKImpl.saveOperateAndOperateObject, with no parsing here.
                SceneSDKImpl.saveOperateAndOperateObject(sceneInfo);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getDeviceStatuInfoCallback(String reportData) {
        try {
            // There is no "result" check here: "value" is parsed directly. Its "property" field is
            // both parsed as an object and, below, used again as a raw string.
            JSONObject localJSONObject1 = new JSONObject(new JSONObject(reportData).getString("value"));
            JSONObject localJSONObject2 = new JSONObject(localJSONObject1.getString("property"));
            // names() lists the property keys, and one DeviceControlParameter is reused and
            // written once per key, so fields set for an earlier key stay in later writes. For
            // property {"recalibrate":"1","level":"50"} there are two writes: the recalibrate key
            // sets calibration to "1", the level key sets value to the whole property string, and
            // the second write carries both.
            JSONArray localJSONArray = localJSONObject2.names();
            DeviceControlParameter localDeviceControlParameter = new DeviceControlParameter();
            for(int i = 0; i < localJSONArray.length(); i++){
                localDeviceControlParameter.setResID(localJSONObject1.getString("serviceid"));
                if(localJSONArray.get(i).toString().equals("recalibrate"))
                    localDeviceControlParameter.setCalibration(localJSONObject2.getString(localJSONArray.get(i).toString()));
                else
                    localDeviceControlParameter.setValue(localJSONObject1.getString("property"));
                DeviceDatabaseImpl.updateDeviceAndResource(localDeviceControlParameter);
            }
            // After the per-key updates, the device serial number is looked up from the serviceid.
            // The whole property string is then stored as that device's status and broadcast with
            // an empty last argument.
            String sn = DeviceDatabaseImpl.getSNforresID(localJSONObject1.getString("serviceid"));
            DeviceDatabaseImpl.modifyDeviceStatus(sn, localJSONObject1.getString("property"));
            FTNotificationMessageImpl.sendDeviceStatusMsg("DeviceStatus", sn, localJSONObject1.getString("property"), "");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void deleteSceneForBatchForeverCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                String localstr = localJSONObject.getString("value");
                // This is the same deletion as the batch callback, but the broadcast goes under
                // "SceneDeleteForever".
                ArrayList<String> list = new Gson().fromJson(localstr, ArrayList.class);
                for (int i = 0;i < list.size(); i++) {
                    FTLogUtil.getInstance().d(TAG, "list:SceneID:" + list.get(i));
                    SceneDatabaseImpl.realDeleteSceneInfo(list.get(i));
                }
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("SceneDeleteForever",localstr.toString(), true);
            } else {
                // On failure, a link-fail message and a delete broadcast with empty data and false
                // are both sent, so listeners learn of the failure as well.
                FTNotificationMessageImpl.sendLinkFail("Delete Scene Failed!");
                FTNotificationMessageImpl.sendRSIDeleteBroadcast("SceneDeleteForever","", false);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void modifySceneInfoCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendModifySceneContentSucceed();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void modifySceneGroupInfoCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendModifySceneGroupSucceed();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void modifySceneContentCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendModifySceneContentSucceed();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void resumeSceneCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                // "value" is the scene ID in both branches. Success passes false as
                // resumeSceneInfo's second argument; failure passes true after sending a link-fail
                // message.
                SceneDatabaseImpl.resumeSceneInfo(localJSONObject.getString("value"),false);
            }else{
                String sceneId = localJSONObject.getString("value");
                FTNotificationMessageImpl.sendLinkFail("Resume Scene Failed!");
                SceneDatabaseImpl.resumeSceneInfo(sceneId,true);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getSceneGroupListCallback(String reportData) {
        try {
            // There is no "result" check here, and "value" must be a JSON array of groups. A
            // failure at one element stops the loop there, leaving earlier groups already saved.
            String str = new JSONObject(reportData).getString("value");
            Gson localGson = new Gson();
            JSONArray localJSONArray = new JSONArray(str);
            for (int i = 0; i < localJSONArray.length(); i++) {
                SceneGroupInfo localSceneGroupInfo = new SceneGroupInfo();
                CellPhoneSceneGroupInfo localCellSceneGroupPhoneInfo = localGson.fromJson(localJSONArray.getJSONObject(i).toString(), CellPhoneSceneGroupInfo.class);
                localCellSceneGroupPhoneInfo.setIsActive("true");
                // Each group is re-serialized with isActive set to "true" and sent as a P2P
                // scene-list request before it is stored locally.
                FTP2PCMD.getSceneListByGroupID(localGson.toJson(localCellSceneGroupPhoneInfo));
                localSceneGroupInfo.setSceneGroupName(localCellSceneGroupPhoneInfo.getName());
                // The StringBuilder turns the group's id into the string form the local table
                // uses.
                localSceneGroupInfo.setSceneGroupID((new StringBuilder()).append(localCellSceneGroupPhoneInfo.getId()).toString());
                CellPhoneSceneImp.modifyCellPhoneSceneGroup(localSceneGroupInfo);

            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // This is logged after the try, so the raw report is recorded even when parsing failed.
        FTLogUtil.getInstance().d(TAG,"GET_SCENEGROUP_LIST" + reportData);
    }

    @Override
    public void getSceneGroupSceneListCallback(String reportData) {
        try {
            String str = new JSONObject(reportData).getString("value");
            Gson localGson = new Gson();
            JSONArray localJSONArray = new JSONArray(str);
            for (int i = 0; i < localJSONArray.length(); i++) {
                SceneInfo localSceneInfo = new SceneInfo();
                // Each scene element is copied field by field into a local SceneInfo, with the
                // group ID and ID turned into strings, and then written through CellPhoneSceneImp.
                CellPhoneSceneInfo localCellPhoneSceneInfo = localGson.fromJson(localJSONArray.getJSONObject(i).toString(), CellPhoneSceneInfo.class);
                localSceneInfo.setSceneGroupID((new StringBuilder()).append(localCellPhoneSceneInfo.getSceneGroupID()).toString());
                localSceneInfo.setSceneName(localCellPhoneSceneInfo.getSceneName());
                localSceneInfo.setSceneID((new StringBuilder()).append(localCellPhoneSceneInfo.getId()).toString());
                localSceneInfo.setImgId(localCellPhoneSceneInfo.getImgId());
                CellPhoneSceneImp.modifyCellPhoneScene(localSceneInfo);

            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        FTLogUtil.getInstance().d(TAG,"GET_SCENEGROUP_SCENELIST" + reportData);
    }

    @Override
    public void getALLSceneGroupSceneListCallback(String reportData) {
        // Both local snapshots are read before any write below. The deletion passes therefore
        // compare the report against the tables as they stood before this sync.
        List<SceneGroupInfo> localsceneGroupinfo = SceneDatabaseImpl.getAllSceneGroupInfo();
        // These lists collect what the report contained; they drive the deletion passes after the
        // loop.
        ArrayList<SceneGroupInfo> temp_sceneGroupinfo = new ArrayList();
        ArrayList<SceneInfo> temp_sceneInfo = new ArrayList();
        List<SceneInfo> localSceneinfo = SceneDatabaseImpl.getAllSceneInfo();
        String str;
        JSONArray localJSONArray;
        Gson localGson;
        try {
            str = new JSONObject(reportData).getString("value");
            localJSONArray = new JSONArray(str);
            localGson = new Gson();

            // The try blocks are nested. A bad scene is logged and skipped, and a bad group is
            // skipped with all its scenes. Only a failure parsing "value" itself skips the
            // deletion passes.
            for (int j = 0; j < localJSONArray.length(); j ++) {
                try {
                    SceneGroupInfo localSceneGroupInfo = new SceneGroupInfo();
                    PhoneSceneGroupInfo phoneSceneGroupInfo = localGson.fromJson(localJSONArray.getJSONObject(j).toString(), PhoneSceneGroupInfo.class);
                    List<com.fenrorel.linklevel.entities.SceneInfo> sceneList = phoneSceneGroupInfo.getSceneList();
                    localSceneGroupInfo.setSceneGroupName(phoneSceneGroupInfo.getGroupName());
                    localSceneGroupInfo.setSceneGroupID((new StringBuilder()).append(phoneSceneGroupInfo.getGroupId()).toString());
                    // A group's order is its index in the report array, so the first group gets 0.
                    localSceneGroupInfo.setOrderID(j);
                    //modifySceneGroup
                    CellPhoneSceneImp.modifyCellPhoneSceneGroup(localSceneGroupInfo);
                    temp_sceneGroupinfo.add(localSceneGroupInfo);

                    for (int k = 0; k < sceneList.size(); k++) {
                        try {
                            SceneInfo localSceneInfo = new SceneInfo();
                            localSceneInfo.setSceneID((new StringBuilder()).append(sceneList.get(k).getId()).toString());
                            localSceneInfo.setImgId(sceneList.get(k).getImage());
                            localSceneInfo.setSceneGroupID((new StringBuilder()).append(sceneList.get(k).getSceneGroupID()).toString());
                            localSceneInfo.setSceneName(sceneList.get(k).getSceneName());
                            // The onDesktop flag is not in the report, so it is copied from the
                            // local row with the same scene ID. A scene new to this device keeps
                            // the SceneInfo default.
                            for (int q = 0; q < localSceneinfo.size(); q++) {
                                if (localSceneinfo.get(q).getSceneID().equals(localSceneInfo.getSceneID())) {
                                   localSceneInfo.setOnDesktop(localSceneinfo.get(q).isOnDesktop());
                                   break;
                                }
                            }
                            //modifySceneInfo
                            CellPhoneSceneImp.modifyCellPhoneScene(localSceneInfo);
                            // A scene counts as present for the deletion pass as soon as it is
                            // stored, even if the P2P request below then fails.
                            temp_sceneInfo.add(localSceneInfo);

                            com.fenrorel.linklevel.entities.SceneInfo sceneInfo = new com.fenrorel.linklevel.entities.SceneInfo();
                            // Integer.valueOf on the stored strings needs numeric IDs; a failure
                            // here lands in the per-scene catch after the local write.
                            sceneInfo.setId(Integer.valueOf(localSceneInfo.getSceneID()));
                            sceneInfo.setIsActive("true");
                            sceneInfo.setSceneGroupID(Integer.valueOf(localSceneInfo.getSceneGroupID()));
                            sceneInfo.setSceneName(localSceneInfo.getSceneName());
                            sceneInfo.setImage(localSceneInfo.getImgId());
                            FTP2PCMD.getSceneInfo(new Gson().toJson(sceneInfo));

                        } catch (Exception e) {
                            Log.e("Exception","P2P_CALLBACK_GET_ALL_SCENEGROUP_SCENELIST error");
                        }
                    }
                } catch (Exception localException1) {
                    // a malformed group is skipped
                }
            }

            // A local group is deleted only when the inner loop reaches the last reported group
            // without a match. With local groups 1, 2, 3 and reported groups 1, 3, group 2 misses
            // at index 0 and again at index 1, the last, so it is deleted. If the report held no
            // groups, the inner loop never runs and nothing is deleted.
            for (int i = 0; i < localsceneGroupinfo.size(); i++) // 刪除分組
                for (int jjj = 0; jjj < temp_sceneGroupinfo.size(); jjj++){
                    if (localsceneGroupinfo.get(i).getSceneGroupID().equals(temp_sceneGroupinfo.get(jjj).getSceneGroupID())){
                        break;
                    }
                    else if (jjj == (temp_sceneGroupinfo.size() - 1)){
                        SceneDatabaseImpl.deleteSceneGroupInfo(localsceneGroupinfo.get(i).getSceneGroupID());
                    }
                }

            List<SceneInfo> deleteScene = new ArrayList<>(); //刪除找不到的情景
            // Scenes use the same last-index test, but an empty report list is handled separately:
            // with no scenes reported, every local scene is queued for deletion.
            if (temp_sceneInfo.size() == 0){
                deleteScene.addAll(localSceneinfo);
            }
            else{
                for (int y = 0; y < localSceneinfo.size(); y++)
                    for (int yyy = 0; yyy < temp_sceneInfo.size(); yyy++){
                        if (localSceneinfo.get(y).getSceneID().equals(temp_sceneInfo.get(yyy).getSceneID())){
                            break;
                        }
                        else if (yyy == (temp_sceneInfo.size() - 1)){
                            deleteScene.add(localSceneinfo.get(y));
                        }
                    }
            }
            // Each unmatched scene is removed with realDeleteSceneInfo, the same call the batch
            // delete callbacks use.
            for(int z = 0; z < deleteScene.size(); z++){
                SceneDatabaseImpl.realDeleteSceneInfo(deleteScene.get(z).getSceneID());
            }

        } catch (Exception localException2) {
            // the finished-loading broadcast is sent anyway
        }

        // This sits outside the try, so it goes out after a full sync, a partial one or
        // unparseable input alike. FTManagers.context must already be set when this callback runs.
        Intent localfinishedSyncSceneLIstIntent = new Intent("ACTION_SCENEINFO_FINISHED_LOADING");
        localfinishedSyncSceneLIstIntent.putExtra("EXTRA_SCENEINFO_FINISHED_LOADING", "");
        FTManagers.context.sendBroadcast(localfinishedSyncSceneLIstIntent);
    }

}
