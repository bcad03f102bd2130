/*
 * Handles replies to security and monitoring requests. Most callbacks check the report's "result"
 * flag, decode its "value" string with Gson into the matching entity and forward it through an
 * FTNotificationMessageImpl broadcast. Nothing is written to a database here; the only value kept
 * is the power reading, stored raw in shared preferences. getAllSuperIqCallback instead passes the
 * whole parsed report to FTLinkMessageOperate.syncArmInfo without checking "result". Exceptions
 * from parsing or decoding are printed and stop the callback before its broadcast.
 */
package com.fenrorel.listener.impl;

import android.util.Log;

import com.fenrorel.Message.FTLinkMessageOperate;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.SDK.BLL.entities.AllResDevListInfo;
import com.fenrorel.SDK.BLL.entities.DeviceByResList;
import com.fenrorel.linklevel.entities.MonitorDeviceInfo;
import com.fenrorel.linklevel.entities.ResourceRecordInfo;
import com.fenrorel.linklevel.entities.SuperIQTriggerDetail;
import com.fenrorel.listener.FenrorelSecurityListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FenrorelSecurityListenerImpl implements FenrorelSecurityListener {
    @Override
    public void setPinCodeCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendPinCodeSucceedBroadcast();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getAllSuperIqCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            // The report goes over as a JSONObject, so any handling of "result" is left to
            // syncArmInfo.
            FTLinkMessageOperate.syncArmInfo(localJSONObject);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getBypassDevicesCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                Gson localGson = new Gson();
                String value = localJSONObject.getString("value");

                    // The value decodes into one SuperIQTriggerDetail whose list holds per-device
                    // entries. The loop only logs each entry's serial number and usable flag; the
                    // whole object is then broadcast.
                    SuperIQTriggerDetail superIQTrigger = localGson.fromJson(value,SuperIQTriggerDetail.class) ;
                    superIQTrigger.getList().size();
                    int valueLength = superIQTrigger.getList().size();
                    for (int i = 0; i < valueLength; i++) {
                        Log.e("ContentActivity_ca", "value<<<<<<<--" + superIQTrigger.getList().get(i).getSerialNumber());
                        Log.e("ContentActivity_ca", "value<<<<<<<--" + superIQTrigger.getList().get(i).getisUsable());
                    }

                    FTNotificationMessageImpl.sendDevicesBypassBroadcast(superIQTrigger);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        }

    @Override
    public void setBypassDevicesCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            // Success broadcasts an update notice, while failure is only logged, so no broadcast
            // reports it.
            if (localJSONObject.getBoolean("result")) {
                FTNotificationMessageImpl.sendDevicesBypassUpdateSucceed();
                Log.e("ContentActivity_ca", "devicebypass------" + "更新成功");
            }else {
                Log.e("ContentActivity_ca", "devicebypass------" + "更新失败");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getMonitorInfoCallback(String reportData) {
        try {
            // The raw report is logged before parsing, so it is recorded even if parsing fails.
            FTLogUtil.getInstance().d("getMonitorInfoCallback","Data : " + reportData);
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                Gson localGson = new Gson();
                String value = localJSONObject.getString("value");
                // The anonymous TypeToken subclass keeps the element type at runtime, so Gson
                // builds ResourceRecordInfo objects rather than generic maps.
                List<ResourceRecordInfo> detailInfo = localGson.fromJson(value, new TypeToken<List<ResourceRecordInfo>>() {
                }.getType());
                FTNotificationMessageImpl.sendMonitorInfo(detailInfo);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getDevicePowerCallback(String reportData) {
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                Gson localGson = new Gson();
                String value = localJSONObject.getString("value");
                MonitorDeviceInfo monitorInfo = localGson.fromJson(value, MonitorDeviceInfo.class);
                Log.e("ContentActivity_Device", "PowerCallback------ " +  monitorInfo.getAllPower());
                // The parsed object is broadcast, but the raw value string is what gets saved to
                // shared preferences. FTManagers.context must be set by then.
                FTNotificationMessageImpl.sendMonitorDeviceInfo(monitorInfo);
                UtilsSharedPreferences.saveAllPower(value, FTManagers.context);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void getStatusSensorsCallback(String reportData) {
        Log.e("ContentActivity_data", "StatusSensors------ " + reportData);
        try {
            JSONObject localJSONObject = new JSONObject(reportData);
            if (localJSONObject.getBoolean("result")) {
                Gson localGson = new Gson();
                String value = localJSONObject.getString("value");
                // The value decodes as an AllResDevListInfo wrapper; only its device-by-resource
                // list is kept and broadcast as the weather-state message.
                ArrayList<DeviceByResList> tempList = localGson.fromJson(value, AllResDevListInfo.class).getAllResDevList();
                // The debug lines below log only the entries that exist, so the weather-state
                // broadcast still goes out for an empty list.
                if (!tempList.isEmpty()) {
                    Log.e("ContentActivity_data", "StatusSensors------ " +  tempList.get(0).getResType());
                    if (!tempList.get(0).getDevByResList().isEmpty()) {
                        Log.e("ContentActivity_data", "StatusSensors------ " +  tempList.get(0).getDevByResList().get(0).getRoomName());
                    }
                }
                FTNotificationMessageImpl.sendWeatherStateMsg(tempList);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
