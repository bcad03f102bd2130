/*
 * Turns three kinds of broadcasts into user-facing alerts. Scene and automation alerts open
 * AlertPopupActivity, custom-content notifications with ID SET_BUTTON open ToSetIrButtonActivity,
 * and water sensor detections open WaterAlertPopupActivity. The static alertPopupList holds a key
 * for each popup shown, which blocks a second popup with the same key. A later "AlertPopupType"
 * broadcast removes a key so that popup can show again.
 */
package com.fenrorel.phonecn.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.SDK.BLL.impl.DeviceImpl;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.IQDatabaseImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AlertPopupActivity;
import com.fenrorel.phonecn.activity.ToSetIrButtonActivity;
import com.fenrorel.phonecn.activity.WaterAlertPopupActivity;
import com.dalraria.ui.OomiToast;

import java.util.ArrayList;

/**
 * 关于告警通知展示，规则如下：
 * 告警通知对应的场景id和自动化id必须存在数据库里面，且不能重复显示相同SN的告警弹窗
 */

public class LauncherPopupReceiver extends BroadcastReceiver {

    private String roomName;
    private AlertDialog mDialog;
    private String deviceName;
    private String deviceSn;
    private static ArrayList<String> deviceSnList = new ArrayList<>();
    /**
     * Static so the shown-popup keys outlive each receiver instance. Entries have the form
     * "scene"+id or "automation"+id, or are a device SN. They are removed only by the
     * AlertPopupType branch.
     */
    private static ArrayList<String> alertPopupList = new ArrayList<String>();

    @Override
    public void onReceive(Context context, Intent intent) {

        //获取告警弹窗
        if (intent.getAction().equals("ACTION_AUTOMATION_ALERT_POPUP")) {
            //获取alertID
            String alertID = intent.getStringExtra("EXTRA_AUTOMATION_ALERT_POPUP");
            // Must be non-null on every alert-popup broadcast, since both branches call equals on
            // it.
            String mActionType = intent.getStringExtra("actionType");
            String popType = intent.getStringExtra("popType");
            //测试告警弹窗
            if (popType != null && popType.equals("test")) {
                // An actionType other than scene or automation leaves the toast text empty.
                String spotAction = "";
                if (mActionType.equals("scene")) {
                    spotAction = context.getString(R.string.alert_included_in_scene);
                } else if (mActionType.equals("automation")) {
                    spotAction = context.getString(R.string.alert_included_in_automation);
                }
                OomiToast.showOomiToast(spotAction);
            } else {
                //该处查询数据，不能用列表中的数据
                if (mActionType.equals("scene")) {
                    // Looked up in the database each time. A popup is shown only when the scene
                    // still exists there.
                    SceneInfo sceneInfo = SceneDatabaseImpl.getSceneInfo(alertID);
                    if (sceneInfo != null) {
                        // The key joins the type and the id, so actionType "scene" with alertID
                        // "12" gives "scene12". That key is passed to the popup as popupID.
                        String uid = mActionType + alertID;
                        if (!alertPopupList.contains(uid)) {
                            alertPopupList.add(uid);
                            showAlertPopup(context, sceneInfo.getSceneName(), uid);
                        }
                    }
                } else if (mActionType.equals("automation")) {
                    IQInfo iqInfo = IQDatabaseImpl.getIQInfo(alertID);
                    if (iqInfo != null) {
                        String uid = mActionType + alertID;
                        if (!alertPopupList.contains(uid)) {
                            alertPopupList.add(uid);
                            showAlertPopup(context, iqInfo.getIQName(), uid);
                        }
                    }
                } else if (mActionType.equals("AlertPopupType")) {
                    // Removes alertID exactly as given, so the sender must pass the full key, such
                    // as "scene12", to let that popup appear again.
                    alertPopupList.remove(alertID);
                }

            }
        }


        //Touch的自定义对话框显示逻辑
        else if (intent.getAction().equals("com.fenrorel.ACTION_NOTI_CUSTOMCONTENT_DIALOG")) {
            FTNotificationMessage msg = (FTNotificationMessage) intent.getSerializableExtra("extra.com.fenrorel.EXTRA_CUSTOM_CONTENT_KEY");
            // Only ID SET_BUTTON starts an activity; other IDs are ignored.
            switch (msg.ID) {
                case "SET_BUTTON":
                    Intent intent1 = new Intent(context, ToSetIrButtonActivity.class);
                    intent1.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK is required because a receiver's context is not an activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("FTNotificationMessage", msg);
                    context.startActivity(intent1);
                    break;
            }

        } else if (intent.getAction().equals("ACTION_WATERSENSOR_DETECTED")) {
            String nodeId = intent.getStringExtra("serviceid");

            FTLogUtil.getInstance().d("WATERSENSOR_DETECTED", "resID : " + nodeId);
            DeviceImpl deviceImpl = new DeviceImpl();
            // A missing serviceid returns before any lookup or popup.
            if (nodeId == null) {
                return;
            }
            // The SN shares the key list with scene and automation alerts, so each sensor SN gets
            // one popup until its SN is removed.
            deviceSn = deviceImpl.getDeviceSnIdbyResid(nodeId);
            if (!alertPopupList.contains(deviceSn)) {
                alertPopupList.add(deviceSn);

                Intent intent1 = new Intent(context, WaterAlertPopupActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("watersensor_sn", deviceSn);
                context.startActivity(intent1);
            }
        }

    }


    /**
     * Starts the alert popup with its title and its dedup key, so the popup can later send that
     * key back for removal.
     */
    private void showAlertPopup(Context context, String titleName, String uid) {
        Intent intent = new Intent(context, AlertPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", titleName);
        intent.putExtra("popupID", uid);
        context.startActivity(intent);
    }
}
