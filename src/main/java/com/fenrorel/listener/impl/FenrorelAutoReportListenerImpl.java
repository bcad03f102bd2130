/*
 * Handles unprompted gateway reports. It parses the raw JSON text, updates the local device
 * database, shared preferences or system config, and then sends app notifications or broadcasts.
 * Several handlers unwrap a nested envelope: the top-level value field is itself a JSON string
 * with a VALUE field. In the device handlers, that VALUE is again a JSON string carrying serviceid
 * and property. The parsing handlers catch their own exceptions and only print the stack trace, so
 * a malformed report is dropped there. No instance state is kept; handlers share only the static
 * TAG and the log helper.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;
import android.util.Log;

import com.fenrorel.Message.FTLinkMessageOperate;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.DeviceReportInfo;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.database.entities.IRQueryKeyInfo;
import com.fenrorel.database.impl.BaseDatabaseImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.IRQueryKeyInfoImpl;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.linklevel.entities.PhoneDevInfo;
import com.fenrorel.listener.FenrorelAutoReportListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.third.message.EZNotificationMessageImpl;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelAutoReportListenerImpl implements FenrorelAutoReportListener {

    /**
     * Base log tag; some handlers append a suffix such as reportData or irCutEnable to it, while
     * others pass it to android.util.Log unchanged.
     */
    public static String TAG = "Fenrorel_AutoReportListener";
    /**
     * Sends debug output through the FTLogUtil singleton instead of android.util.Log, which
     * several later handlers call directly.
     */
    private static void Printlog(String tag, String log) {
        FTLogUtil.getInstance().d(tag, log);
    }

    /**
     * Applies a device status report. It stores each reported property in the database and
     * notifies the UI of the new status. It then derives room motion, temperature, humidity,
     * irCutEnable and water notifications from the same property object.
     */
    @Override
    public void deviceStatusUpdateReport(String reportData) {
        Printlog(TAG+"reportData", "reportData  : " + reportData);
        try {
            // Parsing happens three times because value, VALUE and property each arrive as JSON
            // encoded inside a string; a missing key at any level throws and ends the handler.
            JSONObject object = new JSONObject(reportData);
            String value = object.getString("value");
            JSONObject veluObject = new JSONObject(value);
            Printlog(TAG , "value:" + value);
            JSONObject valueObject = new JSONObject(veluObject.getString("VALUE"));
            JSONObject jobObject = new JSONObject(valueObject.getString("property"));
            // names() returns null for an empty property object, so a report with no properties
            // changes nothing and sends no notification.
            JSONArray jsonArray = jobObject.names();
            if (jsonArray == null) {
                return;
            }
            // One parameter object is reused for every key. setValue receives the whole property
            // JSON string rather than the current key's value, while a recalibrate key stores only
            // its own value as the calibration.
            DeviceControlParameter deviceStatusInfo = new DeviceControlParameter();
            for (int i = 0; i < jsonArray.length(); i++) {
                deviceStatusInfo.setResID(valueObject.getString("serviceid"));
               //校准设备也会上报，要根据上报的字段判断设备属性返回
                if(!jsonArray.get(i).toString().equals("recalibrate")){
                    deviceStatusInfo.setValue(valueObject.getString("property"));
                }else {//temperatureCalibration
                    deviceStatusInfo.setCalibration(jobObject.getString(jsonArray.get(i).toString()));
                }
                // The database write runs once per property key, using whatever value and
                // calibration the reused object holds at that point.
                DeviceDatabaseImpl.updateDeviceAndResource(deviceStatusInfo);
            }
            //多键开关通知时带上资源ID
            if(deviceStatusInfo.getResID().contains("multibinsw01")){
                // Both branches look up the serial number by service ID and store the raw property
                // string as the device status; they differ only in whether the resource ID is
                // passed with the notification.
                String deviceSn = DeviceDatabaseImpl.getSNforresID(valueObject.getString("serviceid"));
                DeviceDatabaseImpl.modifyDeviceStatus(deviceSn,valueObject.getString("property"));
                //通知设备状态改变
                FTNotificationMessageImpl.sendDeviceStatusMsg("DeviceStatus",
                        deviceSn,valueObject.getString("property"),valueObject.getString("serviceid"));;
            }else {
                String deviceSn = DeviceDatabaseImpl.getSNforresID(valueObject.getString("serviceid"));
                DeviceDatabaseImpl.modifyDeviceStatus(deviceSn, valueObject.getString("property"));
                //通知设备状态改变
                FTNotificationMessageImpl.sendDeviceStatusMsg("DeviceStatus", deviceSn,valueObject.getString("property"),"");
            }

            Printlog(TAG + "irCutEnable", "status_property  :  " +  valueObject.getString("property"));
            Printlog(TAG + "irCutEnable", "status_ResID  :  " +  valueObject.getString("serviceid"));
            // isNull is true both when status is absent and when it is JSON null, so only a report
            // that carries a status for a service ID containing pir reaches the motion logic.
            if (!jobObject.isNull("status")) {
                String resID = valueObject.getString("serviceid");
                if (resID.contains("pir")) {
                    String pirStatus = jobObject.getString("status");

                    // The status is compared as text, so a JSON boolean true and the string "true"
                    // both match here.
                    if (pirStatus.equals("true")) {

                        String resId = valueObject.getString("serviceid");
                        String roomId = DeviceDatabaseImpl.getRoomIdByResId(resId);
                        // Values are spliced in unquoted; for example, status true and room ID 5
                        // give {"content":true,"roomId":5}.
                        String contentInfo = "{\"content\":" + pirStatus + ",\"" + "roomId\":" + roomId + "}";
                        FTNotificationMessageImpl.sendDeviceStatusMsg("currentMotion", ""+DeviceDatabaseImpl.getGatewaySn(),contentInfo, "true");
                    } else {
                        // When this sensor reports no motion, the room's content comes from
                        // BasicDeviceImpl.getPirByRoomID with the pir01 key instead of the
                        // reported value.
                        String roomId = DeviceDatabaseImpl.getRoomIdByResId(valueObject.getString("serviceid"));
                        String pirDate = BasicDeviceImpl.getPirByRoomID(roomId, "pir01");
                        String roomStatus = "{\"content\":" + pirDate + ",\"" + "roomId\":" + roomId + "}";
                        FTNotificationMessageImpl.sendDeviceStatusMsg("currentMotion", ""+DeviceDatabaseImpl.getGatewaySn(),roomStatus, "true");
                    }
                }
            }
            // A true learnstatus records which key was learned for this resource. learnkey must
            // then be present and numeric; otherwise getString or parseInt throws and the
            // temperature, humidity and water checks below are skipped.
            if (!jobObject.isNull("learnstatus")) {
                if (jobObject.getString("learnstatus").equals("true")) {
                        IRQueryKeyInfo irQueryKeyInfo = new IRQueryKeyInfo();
                        irQueryKeyInfo.setResID(valueObject.getString("serviceid"));
                        irQueryKeyInfo.setKey(Integer.parseInt(jobObject.getString("learnkey")));
                        IRQueryKeyInfoImpl.saveIRQueryKeyInfo(irQueryKeyInfo);
                }
            }
            // Temperature, humidity and irCutEnable are exclusive: only the first one present, in
            // this order, produces a notification.
            if (!jobObject.isNull("temperature")) {
                String roomId = DeviceDatabaseImpl.getRoomIdByResId(valueObject.getString("serviceid"));
                String message = "{\"content\":" + jobObject.getString("temperature") + ",\"" + "roomId\":" + roomId + "}";
                FTNotificationMessageImpl.sendDeviceStatusMsg("currentTemperature", "",message, "true");
            } else if (!jobObject.isNull("humidity")) {
                String roomId = DeviceDatabaseImpl.getRoomIdByResId(valueObject.getString("serviceid"));
                String message = "{\"content\":" + jobObject.getString("humidity") + ",\"" + "roomId\":" + roomId + "}";
                FTNotificationMessageImpl.sendDeviceStatusMsg("currentHumidity", "",message, "true");
            }else if(!jobObject.isNull("irCutEnable")){
                String irCutEnable = jobObject.getString("irCutEnable");
                if (irCutEnable != null) {
                    FTNotificationMessageImpl.sendCameraModel(irCutEnable);
                }
                Printlog(TAG + "irCutEnable", "irCutEnable  :  " +  jobObject.getString("irCutEnable"));
            }
            //水浸检测
            if(valueObject.getString("serviceid").contains("water")
                    && valueObject.getString("property").equals("{\"status\":true}")){
                FTNotificationMessageImpl.sendWaterSensorDetected(valueObject.getString("serviceid"));
            }
        } catch (Exception e) {
            // A failure abandons the remaining steps, but database updates already made stay in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * The property string is mapped onto DeviceReportInfo with Gson. The delete broadcast for that
     * serial number is sent before the device is removed from the database.
     */
    @Override
    public void deviceDeleteUpdateReport(String reportData) {
        try {
            Log.d(TAG, "deviceDeleteUpdateReport: " + reportData);
            JSONObject object = new JSONObject(reportData);
            String value = object.getString("value");
            JSONObject veluObject = new JSONObject(value);
            JSONObject valueObject = new JSONObject(veluObject.getString("VALUE"));
            Gson gson = new Gson();
            String macDevice = valueObject.getString("property");
            DeviceReportInfo deviceInfo = gson.fromJson(macDevice, new TypeToken<DeviceReportInfo>() {}.getType());
            FTNotificationMessageImpl.sendRSIDeleteBroadcast("Device", deviceInfo.getSerialNumber(), true);
            DeviceDatabaseImpl.deleteDevice(deviceInfo.getSerialNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The report body is ignored; any such report just sends the automation change notification.
     */
    @Override
    public void updateAutomationReport(String reportData) {
        FTNotificationMessageImpl.sendAutomationChangeSucceed();
    }

    /**
     * Here VALUE is plain text rather than nested JSON, and it is saved as the cube Wi-Fi IP in
     * shared preferences.
     */
    @Override
    public void wifiEnableSuccessReport(String reportData) {
        try {
            JSONObject object = new JSONObject(reportData);
            String value = object.getString("value");
            JSONObject veluObject = new JSONObject(value);
            UtilsSharedPreferences.saveCubeWifiIP(veluObject.getString("VALUE"));
            Printlog(TAG , "value:cube ip:" + veluObject.getString("VALUE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device is deleted by serial number before saving, so a repeated report replaces any
     * stored copy. The status is then reset to empty, the UI is told about the new device, and a
     * details request is sent for the same serial number.
     */
    @Override
    public void addDeviceToNetReport(String reportData) {
        try {
            JSONObject object = new JSONObject(reportData);
            String value = object.getString("value");
            JSONObject veluObject = new JSONObject(value);
            JSONObject valueObject = new JSONObject(veluObject.getString("VALUE"));
            Gson gson = new Gson();
            String macDevice = valueObject.getString("property");
            DeviceReportInfo deviceInfo = gson.fromJson(macDevice, new TypeToken<DeviceReportInfo>() {}.getType());
            DeviceDatabaseImpl.deleteDevice(deviceInfo.getSerialNumber());
            DeviceDatabaseImpl.saveDeviceAndResource(deviceInfo);
            DeviceDatabaseImpl.modifyDeviceStatus(deviceInfo.getSerialNumber(), "");
            //UI上报新设备添加
            FTNotificationMessageImpl.sendDeviceBroadcast(deviceInfo);
            // PhoneDevInfo only carries the serial number and an active flag into
            // FTP2PCMD.getADeviceDetails.
            PhoneDevInfo phoneDevInfo = new PhoneDevInfo();
            phoneDevInfo.setIsActive("true");
            phoneDevInfo.setSn(deviceInfo.getSerialNumber());
            FTP2PCMD.getADeviceDetails(phoneDevInfo);
            Printlog(TAG , "Device :" + macDevice);
            Printlog(TAG , "Devices : SerialNumber:" + deviceInfo.getSerialNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the report body and calls FTP2PCMD.getCubeAp straight away.
     */
    @Override
    public void cubeApModeReport(String reportData) {
        FTP2PCMD.getCubeAp();
    }

    @Override
    public void cubeVersionUpdateReport(String reportData) {
        try {
            JSONObject object = new JSONObject(reportData);
            String value = object.getString("value");
            JSONObject veluObject = new JSONObject(value);

            // Stores the second-level VALUE string under the cubeVersion system config key.
            BaseDatabaseImpl.setSystemConfig("cubeVersion",veluObject.getString("VALUE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes both the outer report and its parsed value object to FTLinkMessageOperate, whereas
     * disArmReport passes only the outer object.
     */
    @Override
    public void armReport(String reportData) {
        try {
            JSONObject jsonObject = new JSONObject(reportData);
            String value = jsonObject.getString("value");
            JSONObject valueObj = new JSONObject(value);
            FTLinkMessageOperate.cmdReportArm(jsonObject,valueObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disArmReport(String reportData) {
        try {
            JSONObject valueObj = new JSONObject(reportData);
            FTLinkMessageOperate.cmdReportDisArm(valueObj);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * value is parsed before result is checked, so a missing value throws even when result is
     * false. result is read from the outer object, and false sends nothing. A missing or null
     * popType is passed on as null.
     */
    @Override
    public void alertAutoMationReport(String reportData) {
        try {
            JSONObject object = new JSONObject(reportData);
            String value = object.getString("value");
            JSONObject veluObject = new JSONObject(value);
            boolean result = object.getBoolean("result");
            if (result) {
                String VALUE = veluObject.getString("VALUE");
                FTNotificationMessageImpl.sendPopupAlertAutomation(veluObject.getString("actionType"), VALUE,
                        (veluObject.isNull("popType") ? null : veluObject.getString("popType")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses substring matching on the raw text; a report containing both markers only takes the
     * AlertRecord branch. A null report throws NullPointerException out of this method.
     */
    @Override
    public void recordAutoReport(String reportData) {
        Log.d(TAG, reportData);
        String message = reportData.toString();
        if(message.contains("AlertRecord")){
            FTNotificationMessageImpl.sendDiskStateMSG(true);
        }else if(message.contains("StopRecord")){
            FTNotificationMessageImpl.sendDiskStateMSG(false);

        }
    }
    /**
     * The checks are independent, so a report mentioning several markers sends every matching
     * message, in the order checked.
     */
    @Override
    public void usbStateAutoReport(String reportData) {
        Log.d(TAG, "usbStateAutoReport: " + reportData);
        String message = reportData.toString();
        if(message.contains("usbInRecordEnd")){
            FTNotificationMessageImpl.sendUSBRecordInEndMsg();
        }
        if(message.contains("usbOutRecordEnd")){
            FTNotificationMessageImpl.sendUSBRecordOutEndMsg();
        }
        if(message.contains("eject")){
            FTNotificationMessageImpl.sendUSBEjectMsg();
        }
        if(message.contains("mounted")){
            FTNotificationMessageImpl.sendUSBMountedMsg();
        }
    }

    @Override
    public void pirTriggerVideoAutoReport(String reportData) {
        Log.d(TAG, "pirTriggerVideoAutoReport: "+reportData);
    }

    /**
     * Forwards the raw report in a broadcast limited to this app's package by setPackage, with
     * EXTRA_IS_AUTO_REPORT set to true.
     */
    @Override
    public void saveAndgetCubeLocationAutoReport(String reportData) {
        Log.d(TAG, "saveAndgetCubeLocationAutoReport: "+reportData);
        Intent intent = new Intent("ACTION_GET_CUBE_LATLONPOINT");
        intent.putExtra("EXTRA_GET_CUBE_LATLONPOINT",reportData);
        intent.putExtra("EXTRA_IS_AUTO_REPORT",true);
        intent.setPackage(MyPhoneApp.getContext().getPackageName());
        MyPhoneApp.getContext().sendBroadcast(intent);
    }

    /**
     * A false result returns before value is parsed. Only an exact VALUE of EZCAM sends the
     * delete-all message. Only JSONException is caught, so other runtime errors leave the method.
     */
    @Override
    public void deleteAllnotThirdZwaveAutoReport(String reportData) {
        Log.d(TAG, "deleteAllnotThirdZwaveAutoReport: "+reportData);
        try {
            JSONObject object = new JSONObject(reportData);
            boolean result = object.getBoolean("result");
            if (!result) {
                return;
            }
            String value = object.getString("value");
            JSONObject valueObject = new JSONObject(value);
            String returnValue = valueObject.getString("VALUE");

            if(returnValue.equals("EZCAM")) {
                EZNotificationMessageImpl.sendDeleteAllEzMsg();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
