/*
 * Receives JSON text replies from the device-control layer and turns each one into stored data, a
 * saved preference or an app broadcast. Most replies share an envelope with a "result" flag and a
 * "value" field, and the value is often itself JSON text that is parsed again or decoded into an
 * entity with Gson. The class keeps no state between calls, so the callbacks can arrive in any
 * order. Parse failures are caught and printed, so a malformed reply leads to no save and no
 * broadcast.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.SDK.BLL.entities.DeviceReportInfo;
import com.fenrorel.SDK.BLL.entities.DeviceStatusConfigureInfo;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.CellPhoneDeviceImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.linklevel.entities.PhoneDevInfo;
import com.fenrorel.linklevel.entities.PhoneResInfo;
import com.fenrorel.linklevel.entities.PhoneResStatus;
import com.fenrorel.listener.FenrorelControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelControlListenerImpl implements FenrorelControlListener {
    /**
     * Log tag used by most callbacks; it is public, static and not final.
     */
    public static String TAG = "Fenrorel_ControlCallbackListenerImpl";

    /**
     * The parameter shadows the static TAG, so callers choose the tag for each log line.
     */
    private static void Printlog(String TAG,String log){
        FTLogUtil.getInstance().d(TAG,log);
    }

    /**
     * Does not check "result": any reply whose "value" can be read is decoded as a
     * DeviceReportInfo, saved together with its resources, and then broadcast. A missing "value"
     * key makes getString throw, and nothing is saved.
     */
    @Override
    public void getCubeSettingInfoCallback(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            Gson gson = new Gson();
            String res_value = obj.getString("value");
            // A JSON null value reads back from getString as the text "null", so this test skips
            // both a null value and the literal string.
            if (!"null".equals(res_value)) {
                DeviceReportInfo deviceReportInfo = gson.fromJson(res_value, new TypeToken<DeviceReportInfo>() {
                }.getType());
                //保存数据到数据库中
                DeviceDatabaseImpl.saveDeviceAndResource(deviceReportInfo);
                //发送广播
                FTNotificationMessageImpl.sendDeviceBroadcast(deviceReportInfo);
                Printlog(TAG, "cube_settings : " + "SerialNumber:" + deviceReportInfo.getSerialNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same envelope handling as the settings callback, but it decodes a DeviceStatusConfigureInfo,
     * saves only the status, and sends no broadcast.
     */
    @Override
    public void getCubeStatuCallback(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            Gson gson = new Gson();
            String res_value = obj.getString("value");
            if (!"null".equals(res_value)) {
                DeviceStatusConfigureInfo deviceStatusConfigureInfo = gson.fromJson(res_value, new TypeToken<DeviceStatusConfigureInfo>() {
                }.getType());
                //保存数据到数据库中
                DeviceDatabaseImpl.saveDeviceStatus(deviceStatusConfigureInfo);
                Printlog(TAG, "cube_status : "   + res_value);
                Printlog(TAG, "cube_status : " + "SerialNumber:" + deviceStatusConfigureInfo.getSn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the DeviceReportInfo like the settings callback does, but sends no broadcast and
     * writes no log.
     */
    @Override
    public void getAlertCallback(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            Gson gson = new Gson();
            String res_value = obj.getString("value");
            if (!"null".equals(res_value)) {
                DeviceReportInfo deviceReportInfo = gson.fromJson(res_value, new TypeToken<DeviceReportInfo>() {
                }.getType());
                //保存数据到数据库中
                DeviceDatabaseImpl.saveDeviceAndResource(deviceReportInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the alert callback, with the raw value and the serial number logged after the save.
     */
    @Override
    public void getDelayCallback(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            Gson gson = new Gson();
            String res_value = obj.getString("value");
            if (!"null".equals(res_value)) {
                DeviceReportInfo deviceReportInfo = gson.fromJson(res_value, new TypeToken<DeviceReportInfo>() {
                }.getType());
                //保存数据到数据库中
                DeviceDatabaseImpl.saveDeviceAndResource(deviceReportInfo);
                Printlog(TAG, "device :" + res_value);
                Printlog(TAG, "SerialNumber:" + deviceReportInfo.getSerialNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCubeWifiCallback(String result) {
    }

    /**
     * Both branches read "value", so only the flag text differs. For example,
     * {"result":false,"value":"x"} broadcasts ("x","false"). A missing or non-boolean "result"
     * throws, and nothing is broadcast.
     */
    @Override
    public void getCubeVersionCallback(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            String value = "";
            String flag = "false";
            if (!obj.getBoolean("result")) {
                value = obj.getString("value");
                flag = "false";
            } else {
                value = obj.getString("value");
                flag = "true";
            }
            FTNotificationMessageImpl.sendCubeVersionBroadcast(value, flag);
            FTLogUtil.getInstance().d("FTphone", "Value ===: " + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports reset success for any reply without reading its content.
     */
    @Override
    public void startCubeResetCallback(String result) {
        FTNotificationMessageImpl.sendCubeResetSucceed();
    }

    /**
     * The outer "value" holds JSON text that is parsed a second time to reach "serverAddr". If
     * either level is missing, the code throws and no URL is broadcast.
     */
    @Override
    public void getCubeUrlCallback(String result) {
        JSONObject obj = null;
        String res_value = "";
        try {
            obj = new JSONObject(result);
            res_value = obj.getString("value");
            obj = new JSONObject(res_value);
            String cube_url = obj.getString("serverAddr");
            FTNotificationMessageImpl.sendGetCubeUrlCallBackBroadcast(cube_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCubeUrlCallback(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            // getString turns a boolean true into the text "true", so both a boolean and a string
            // "true" pass. Any other result is ignored without a broadcast.
            String res_result = obj.getString("result");
            if ("true".equals(res_result)) {
                FTNotificationMessageImpl.sendSetCubeUrlCallBackBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to three optional version keys from the nested value JSON. Each one that is present
     * is stored in preferences, and then the software version is reported. A missing "result" or
     * "value" goes to the catch, which still reports.
     */
    @Override
    public void updateCubeVersionInfo(String result) {
        FTLogUtil.getInstance().d("oomi_device_version","data : " + result);
        JSONObject obj = null;
        String softwareVersion = null;
        try {
            obj = new JSONObject(result);
            boolean res_result = obj.getBoolean("result");
            String value = obj.getString("value");
            JSONObject temp = null;
            if(value == null) {
                temp = new JSONObject();
            }else {
                temp = new JSONObject(value);
            }
            String hardwareVersion = null;
            // isNull is true both for an absent key and for a JSON null. In either case that
            // version stays null and is not written, so the earlier preference value remains.
            if(!temp.isNull("HwVersion")) {
                hardwareVersion = temp.getString("HwVersion");
            }
            String firmwareVersion = null;
            if(!temp.isNull("cubeSystemVersion")) {
                firmwareVersion = temp.getString("cubeSystemVersion");
            }
            if(!temp.isNull("currentVersion")) {
                softwareVersion = temp.getString("currentVersion");
            }
            if(hardwareVersion != null) {
                PreferencesDbImpl.modifyPreferencesDb("cubeHardwareVersion", hardwareVersion);
            }
            if(firmwareVersion != null) {
                PreferencesDbImpl.modifyPreferencesDb("cubeFirmwareVersion", firmwareVersion);
            }
            if(softwareVersion != null) {
                PreferencesDbImpl.modifyPreferencesDb("cubeSoftwareVersion", softwareVersion);
            }
            FTNotificationMessageImpl.getCubeVersionSucceed(softwareVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure path still notifies listeners. It passes whatever softwareVersion holds,
            // which is null when parsing failed before "currentVersion" was read.
            FTNotificationMessageImpl.getCubeVersionSucceed(softwareVersion);
        }
    }

    /**
     * Forwards the backup outcome as a boolean. If "result" is missing or unreadable, getBoolean
     * throws and nothing is sent.
     */
    @Override
    public void filebackupCallback(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            boolean res_result = obj.getBoolean("result");
            FTNotificationMessageImpl.sendFileBackup(res_result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a successful reply, copies the decoded PhoneDevInfo into a DeviceInfo and updates the
     * device row. It then writes one device-resource row for each status entry of each resource,
     * and finally broadcasts.
     */
    @Override
    public void getADeviceDetailsCallback(String result) {
        Log.d(TAG+"DeviceDetails", "DeviceDetail_onTimeOut data : " + result );
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            boolean res_result = obj.getBoolean("result");
            if(res_result) {
                String data = obj.getString("value");
                Gson gson = new Gson();
                PhoneDevInfo devInfo = gson.fromJson(data, PhoneDevInfo.class);
                DeviceInfo mDeviceInfo = new DeviceInfo();
                mDeviceInfo.setSerialNumber(devInfo.getSn());
                mDeviceInfo.setManufacturer(devInfo.getManu());
                mDeviceInfo.setModel(devInfo.getModel());
                mDeviceInfo.setDeviceName(devInfo.getName());
                mDeviceInfo.setNfcStatus(devInfo.getNfc());
                mDeviceInfo.setOnline(devInfo.getOnline());
                mDeviceInfo.setSwVersion(devInfo.getSwVersion());
                mDeviceInfo.setDeviceUUID(devInfo.getUuid());
                mDeviceInfo.setImgId(devInfo.getImage());
                mDeviceInfo.setIsSleep(devInfo.getIsSleep());
                mDeviceInfo.setPushable(devInfo.getPushable());
                DeviceDatabaseImpl.updateDevice(mDeviceInfo);
                List<PhoneResInfo> resList = devInfo.getResList();
                // A null or empty resource list skips the resource writes, but the device update
                // and broadcasts still happen.
                if(resList != null && !resList.isEmpty()) {
                    for(int j=0;j<resList.size();j++) {
                        PhoneResInfo phoneResInfo = resList.get(j);
                        // One info object is reused for all statuses of a resource. Each
                        // modifyDeviceAndRes call therefore sees only the current proName and
                        // value, with the same ResID, ResTypeID, UUID and SN.
                        DeviceAndResourceInfo info = new DeviceAndResourceInfo();
                        info.setResID(phoneResInfo.getResID());
                        info.setResTypeID(phoneResInfo.getResTypeID());
                        info.setDeviceUUID(devInfo.getUuid());
                        info.setDeviceSN(devInfo.getSn());
                        List<PhoneResStatus> statusList = phoneResInfo.getStatusList();
                        // A resource with no status list produces no write at all.
                        if(statusList != null) {
                            for(int s=0;s<statusList.size();s++) {
                                PhoneResStatus resStatus = statusList.get(s);
                                info.setProName(resStatus.getProName());
                                // Builds a one-key JSON object with the value always stored as a
                                // quoted string. For example, proName "power" with value 1 gives
                                // {"power":"1"}, and a null value gives {"power":"null"}.
                                // JSONObject.quote escapes any quotes in the value.
                                info.setValue("{\"" + resStatus.getProName() + "\":" + JSONObject.quote(String.valueOf(resStatus.getValue())) + "}");
                                CellPhoneDeviceImpl.modifyDeviceAndRes(info);
                            }
                        }
                    }
                }
                //获取单个device的信息后发送广播
                FTNotificationMessageImpl.sendUpdateSingleDeviceInfoSuccessBroadcast();
                // The detail-finish broadcast goes only to models whose name contains FT101, FT100
                // or FT172. res_result is always true at this point.
                if(devInfo.getModel() != null && (devInfo.getModel().contains("FT101") || devInfo.getModel().contains("FT100") || devInfo.getModel().contains("FT172"))) {
                    FTNotificationMessageImpl.sendDeviceDetailFinishBroadcast(res_result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw reply through unparsed, so receivers must decode it themselves.
     */
    @Override
    public void saveAndgetCubeLocationCallback(String result) {
        Log.d(TAG, "saveAndgetCubeLocationCallback: " + result);
        Intent cubeLatlonpoint = new Intent("ACTION_GET_CUBE_LATLONPOINT");
        cubeLatlonpoint.putExtra("EXTRA_GET_CUBE_LATLONPOINT",result);
        // This path always sets the auto-report extra to false.
        cubeLatlonpoint.putExtra("EXTRA_IS_AUTO_REPORT",false);
        // Restricting the Intent to this app's package keeps the broadcast from reaching receivers
        // in other apps.
        cubeLatlonpoint.setPackage(MyPhoneApp.getContext().getPackageName());
        MyPhoneApp.getContext().sendBroadcast(cubeLatlonpoint);
    }

    @Override
    public void getResetFlagCallback(String result) {
        FTLogUtil.getInstance().d(TAG,"data : " + result);
        JSONObject obj = null;
        String data = null;
        try {
            obj = new JSONObject(result);
            boolean res_result = obj.getBoolean("result");
            // The reset flag is forwarded as the raw "value" text, and only when "result" is true.
            if(res_result) {
                data = obj.getString("value");
                FTNotificationMessageImpl.sendGatewayResetFlag(data);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGatewayIsBindCallback(String result) {
        FTLogUtil.getInstance().d(TAG,"data : " + result);
        FTLogUtil.getInstance().d("getGatewayIsBindCallback", "data : " + result);
        JSONObject obj = null;
        JSONObject value = null;
        try {
            obj = new JSONObject(result);
            // The opt methods return defaults instead of throwing. A missing "result" reads as
            // false, and a "value" that is not a JSON object gives null, so such replies exit
            // quietly.
            boolean res_result = obj.optBoolean("result");
            if(res_result) {
                value = obj.optJSONObject("value");
                if (value == null) {
                    return;
                }
                JSONArray jsArray = value.optJSONArray("listKV");
                if (jsArray == null) {
                    return;
                }
                // Every entry keyed "isUserBind" sends its own broadcast, so duplicates notify
                // more than once. An element that is not a JSON object throws, which ends the
                // loop, but broadcasts already sent remain.
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jsonObject = jsArray.getJSONObject(i);
                    String key = jsonObject.optString("key");
                    if("isUserBind".equals(key)){
                        // A missing or non-boolean value defaults to true, which means bound.
                        boolean isUserBind = jsonObject.optBoolean("value",true);
                        FTNotificationMessageImpl.sendGatewayIsBindFlag(isUserBind);
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
