/*
 * Takes JSON replies from the link layer, each with a boolean "result", and on success brings
 * local arm state in line with them. Rows go to the SuperIQInfo table through SuperIQInfoImpl, the
 * current mode goes to the "securityArm" shared preference, and FTNotificationMessageImpl tells
 * the app layer. syncArmInfo mirrors a whole list of entries, cmdReportArm records one mode picked
 * by command ID, and the disarm callbacks clear state through SuperIQInfoImpl.disArm. Preference
 * writes use FTManagers.context, so FTManagers.init must run first. A JSONException stops the
 * method where it happens and is only printed.
 */
package com.fenrorel.Message;

import com.fenrorel.SDK.BLL.entities.DisarmInfo;
import com.fenrorel.database.impl.SuperIQInfoImpl;
import com.fenrorel.linklevel.entities.SuperIQInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收link层传过来的数据，对其进行解析，然后存入数据库，同时发送广播给app层
 */

public class FTLinkMessageOperate {

    /**
     * Reads "value" as text holding a JSON array of arm entries, copies each entry's id, type,
     * status and pin state into a database entity and saves it, then derives the "securityArm"
     * value from which entries are on.
     */
    public static void syncArmInfo(JSONObject jsonObject) {
        try {
            if (jsonObject.getBoolean("result")) {
                // Stays null when the array is empty, so the success broadcast then carries null.
                String pinState = null;
                String data = jsonObject.getString("value");
                JSONArray array = new JSONArray(data);
                Gson gson = new Gson();
                if (array.length() > 0) {  //如果有arminfo
                    // Counts entries whose status is not exactly "true", null included.
                    int i2 = 0;
                    for (int i = 0; i < array.length(); i++) {
                        SuperIQInfo linkSuperIQInfo = new SuperIQInfo();
                        // Each element is turned back into text so Gson can map its keys onto the
                        // link-layer SuperIQInfo fields.
                        linkSuperIQInfo = gson.fromJson(array.getJSONObject(i).toString(), SuperIQInfo.class);
                        com.fenrorel.database.entities.SuperIQInfo superIQInfo = new com.fenrorel.database.entities.SuperIQInfo();
                        // Overwritten on every pass, so the broadcast gets the last entry's pin
                        // state.
                        pinState= linkSuperIQInfo.getPinState();
                        superIQInfo.setId(linkSuperIQInfo.getId());
                        superIQInfo.setType(linkSuperIQInfo.getType());
                        superIQInfo.setStatus(linkSuperIQInfo.getStatus());
                        superIQInfo.setPinState(linkSuperIQInfo.getPinState());
                        FTLogUtil.getInstance().d("FTphone_log_key", "获取状态为 ：" + linkSuperIQInfo.getType() + "  -status ：" + linkSuperIQInfo.getStatus());
                        // Only ids 1 and 2 write the preference; if both are on, the later one in
                        // the array wins, and an active entry with any other id neither writes nor
                        // counts.
                        if ("true".equals(superIQInfo.getStatus())) {
                            if (superIQInfo.getId() == 1) {
                                UtilsSharedPreferences.putString(FTManagers.context, "securityArm", linkSuperIQInfo.getType());
                            } else if (superIQInfo.getId() == 2) {
                                UtilsSharedPreferences.putString(FTManagers.context, "securityArm", linkSuperIQInfo.getType());
                            }
                        } else {
                            i2++;
                        }
                        // Every entry is saved whatever its status, so rows written before a later
                        // parse error stay written.
                        SuperIQInfoImpl.updateSuperIQInfo(superIQInfo);
                    }
                    // Example: entries 1 and 2 both "false" give i2 = 2 and DISARM; three inactive
                    // entries give 3 and leave the stored value as it was.
                    if (i2 == 2) {  //如果都为false，则记为DISARM
                        UtilsSharedPreferences.putString(FTManagers.context, "securityArm", "DISARM");
                    }
                }
                FTLogUtil.getInstance().d("FTphone_log_key", "获取状态为 ："+UtilsSharedPreferences.getString(FTManagers.context,"securityArm"));
                // Sent for every successful reply, empty array included.
                FTNotificationMessageImpl.sendGetSuperIQSucceed(pinState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置完成后，回调获取superIQInfo的方法
    public static void callbackPerformSuperIQ(JSONObject jsonObject) {
        // Reads the first stored row back and reports its mode: ARMAWAY sends an arm broadcast
        // plus a status update, while any other type, null included, sends only the ARMSTAY status
        // update.
        try {
            if (jsonObject.getBoolean("result")) {
                List<com.fenrorel.database.entities.SuperIQInfo> list = SuperIQInfoImpl.getUseSuperIQInfo();
                // With no row nothing is sent.
                if(list==null||list.size()==0){
                    return;
                }
                if ("ARMAWAY".equals(list.get(0).getType())) {
                    FTNotificationMessageImpl.sendArmBroadcast(new DisarmInfo(), "ArmAwaysucceed");
                    FTNotificationMessageImpl.sendDeviceStatusMsg("updateARMAWAY", "", "", "");
                    FTLogUtil.getInstance().d("FTphone_log_key", "updateARMAWAY");
                } else {
                    FTNotificationMessageImpl.sendDeviceStatusMsg("updateARMSTAY", "", "", "");
                    FTLogUtil.getInstance().d("FTphone_log_key", "updateARMSTAY");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stored arm state through disArm and tells the app; unlike cmdReportDisArm it leaves
     * the "securityArm" preference as it is.
     */
    public static void callbackUnlockSuperIQ(JSONObject jsonObject) {
        try {
            if (jsonObject.getBoolean("result")) {
                SuperIQInfoImpl.disArm();
                FTNotificationMessageImpl.sendDisArmSucceedBroadcast();
                FTNotificationMessageImpl.sendDeviceStatusMsg("updateSuperIQ", "", "true", "");
                FTLogUtil.getInstance().d("FTLinkMessageOperate", "callbackUnlockSuperIQ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the row for the mode named by cmdContent "ID": 1 is ARMAWAY, 2 is ARMSTAY. "value" is
     * read before "result" is checked, so a reply without it ends the method even when it
     * succeeded.
     */
    public static void cmdReportArm(JSONObject jsonObject, JSONObject cmdContent) {
        try {
            boolean result = jsonObject.getBoolean("result");
            String value = jsonObject.getString("value");
            FTLogUtil.getInstance().d("FTphone_log_key", value);
            if (result) {
                int id = cmdContent.getInt("ID");
                com.fenrorel.database.entities.SuperIQInfo info = new com.fenrorel.database.entities.SuperIQInfo();
                // Fields shared by both modes; for an ID other than 1 or 2 only these are set, and
                // the row is still saved.
                info.setExDelay(60L);
                info.setIsActive("true");
                info.setStatus("true");
                if (id == 1) {
                    info.setId(1);
                    info.setIQName("ARM-AWAY");
                    info.setType("ARMAWAY");
                    //布防成功把状态记录下
                    UtilsSharedPreferences.putString(FTManagers.context, "securityArm", info.getType());

                    new DisarmInfo();
                    // Same event name that callbackPerformSuperIQ sends for ARMAWAY, here through
                    // the one-argument form.
                    FTNotificationMessageImpl.sendArmBroadcast("ArmAwaysucceed");
                    FTNotificationMessageImpl.sendDeviceStatusMsg("updateARMAWAY", "", "", "");
                    FTLogUtil.getInstance().d("FTphone_log_key", "Armaway 成功~");
                } else if (id == 2) {
                    info.setId(2);
                    info.setIQName("ARM-STAY");
                    info.setType("ARMSTAY");

                    UtilsSharedPreferences.putString(FTManagers.context, "securityArm", info.getType());

                    new DisarmInfo();
                    FTNotificationMessageImpl.sendArmBroadcast("ArmStaySucceed");
                    FTNotificationMessageImpl.sendDeviceStatusMsg("updateARMSTAY", "", "", "");
                    FTLogUtil.getInstance().d("FTphone_log_key", "Armstay 成功~");
                }
                // Saved only after the preference write and the broadcasts.
                SuperIQInfoImpl.updateSuperIQInfo(info);
                FTLogUtil.getInstance().d("FTphone_log_key", "设置完成后的type和id 之前：" + info.getType() + "--" + info.getId());
                // Needs at least one stored row; an empty list throws past the JSONException
                // handler.
                FTLogUtil.getInstance().d("FTphone_log_key", "设置完成后的type和id：" + SuperIQInfoImpl.getUseSuperIQInfo().get(0).getType() + "--" + SuperIQInfoImpl.getUseSuperIQInfo().get(0).getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success clears stored arm state, sets "securityArm" to DISARM and sends the same
     * broadcasts as callbackUnlockSuperIQ.
     */
    public static void cmdReportDisArm(JSONObject jsonObject) {
        FTLogUtil.getInstance().d("FTphone_log_key", "Disarm 成功");
        try {
            if (jsonObject.getBoolean("result")) {
                SuperIQInfoImpl.disArm();
                UtilsSharedPreferences.putString(FTManagers.context, "securityArm", "DISARM");
                FTNotificationMessageImpl.sendDisArmSucceedBroadcast();
                FTNotificationMessageImpl.sendDeviceStatusMsg("updateSuperIQ", "", "true", "");
                FTLogUtil.getInstance().d("FTphone_log_key", "Disarm 成功~");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
