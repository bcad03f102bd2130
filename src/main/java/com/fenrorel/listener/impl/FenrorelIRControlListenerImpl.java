/*
 * Handles the JSON replies of infrared (IR) controller operations, one callback per reply type.
 * Each callback parses a string that usually holds a boolean "result" and a "value", which can be
 * a nested JSON string, an object or an array. Replies are either passed on through
 * FTNotificationMessageImpl or written to local storage: WidgetAndDeviceInfo rows, DeviceInfo
 * rows, IRQueryKeyInfo rows, and per-resource key lists in UtilsSharedPreferences. The callbacks
 * share no instance state, and parse errors are caught and printed, so a malformed reply sends no
 * notification.
 */
package com.fenrorel.listener.impl;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.IRQueryKeyInfoImpl;
import com.fenrorel.database.impl.WidgetAndDeviceInfoImpl;
import com.fenrorel.linklevel.entities.IRControllerInfo;
import com.fenrorel.linklevel.entities.IRQueryKeyInfo;
import com.fenrorel.listener.FenrorelIRControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import litepal.crud.DataSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelIRControlListenerImpl implements FenrorelIRControlListener {

    /**
     * Log tag that getIRInfoCallback passes to Printlog; it is public and not final.
     */
    public static String TAG = "Fenrorel_InfraredControlCallbackListener";

    /**
     * Debug-level logging through the FTLogUtil singleton; the parameter shadows the static TAG
     * field.
     */
    private static void Printlog(String TAG, String msg) {
        FTLogUtil.getInstance().d(TAG, msg);
    }

    /**
     * Reads templateID and resID from the nested "value" string and picks one of three branches.
     * For "remoteButton" it stores a non-template widget plus a fixed remote DeviceInfo and sends
     * no notification. If a device's uuid equals templateID, it stores a non-template widget tied
     * to that device's serial number. Otherwise it stores the widget as a template. If result is
     * false, it sends a notification with a null value and writes nothing.
     */
    @Override
    public void iRCreateCallback(String data) {
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        try {
            jsonObject = new JSONObject(data);
            jsonObject1 = new JSONObject(data);
            // getBoolean throws JSONException when "result" is missing; the catch at the end
            // swallows it, so no notification is sent.
            boolean result = jsonObject.getBoolean("result");
            if (!result) {
                FTNotificationMessageImpl.sendIRCreate(result, null);
                return;
            }
            String value = jsonObject1.getString("value");
            // "value" arrives as JSON text inside a string, so it is parsed a second time to reach
            // its fields.
            JSONObject jsonObject2 = new JSONObject(value);
            String templateID = jsonObject2.getString("templateID");
            String resID = jsonObject2.getString("resID");
            // The device lookup runs before the branch test, even though the "remoteButton" branch
            // ignores its result.
            List<DeviceInfo> deviceInfos = DataSupport.where("deviceuuid = ?", templateID).find(DeviceInfo.class);
            if (templateID.equals("remoteButton")) {
                WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                widgetAndDeviceInfo.setRelationID(templateID);
                widgetAndDeviceInfo.setTemplate(false);
                // The resource list is a one-element JSON array built by concatenation; for
                // example, resID "R1" gives [{"ID":"R1","type":"IR"}].
                String resStr = "[{\"ID\":\"" + resID + "\",\"type\":\"IR\"}]";
                widgetAndDeviceInfo.setResourceList(resStr);
                WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setModel("remote");
                deviceInfo.setSerialNumber("remoteSerialNumber");
                deviceInfo.setModelName("remote");
                deviceInfo.setDeviceName("Remote Button");
                deviceInfo.setDeviceUUID("dev01_ld_1_remote");
                // The remote device always gets these fixed model, serial and uuid values, so
                // repeated creates keep updating the same entry.
                DeviceDatabaseImpl.updateDevice(deviceInfo);
            } else if (deviceInfos != null && !deviceInfos.isEmpty()) {
                WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                widgetAndDeviceInfo.setRelationID(templateID);
                widgetAndDeviceInfo.setTemplate(false);
                String resStr = "[{\"ID\":\"" + resID + "\",\"type\":\"IR\"}]";
                widgetAndDeviceInfo.setResourceList(resStr);
                // Only the first matching device supplies the serial number when several rows
                // share the uuid.
                widgetAndDeviceInfo.setSerialNumber(deviceInfos.get(0).getSerialNumber());
                WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                FTNotificationMessageImpl.sendIRCreate(result, value);
            } else {
                WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                widgetAndDeviceInfo.setRelationID(templateID);
                // With no matching device and no "remoteButton" id, the widget is kept as a
                // template, and no serial number is set.
                widgetAndDeviceInfo.setTemplate(true);
                String resStr = "[{\"ID\":\"" + resID + "\",\"type\":\"IR\"}]";
                widgetAndDeviceInfo.setResourceList(resStr);
                WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                FTNotificationMessageImpl.sendIRCreate(result, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an "IR_Control" status with the nested resID and clientKey, whatever the outcome,
     * passing "result" as a string rather than checking it.
     */
    @Override
    public void iRControlCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String value = jsonObject.getString("value");
            JSONObject jsonObject2 = new JSONObject(value);
            String resID = jsonObject2.getString("resID");
            String clientKey = jsonObject2.getString("clientKey");
            FTNotificationMessageImpl.sendDeviceStatusMsg("IR_Control", resID, clientKey, jsonObject.getString("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful learn reply is forwarded, as an "IR_Learn" status; failures produce no
     * notification.
     */
    @Override
    public void iRLearnCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                String value = jsonObject.getString("value");
                JSONObject jsonObject2 = new JSONObject(value);
                String resID = jsonObject2.getString("resID");
                String clientKey = jsonObject2.getString("clientKey");
                FTNotificationMessageImpl.sendDeviceStatusMsg("IR_Learn", resID, clientKey, jsonObject.getString("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps "value" to the link-level IRQueryKeyInfo, and each key becomes its own database
     * row with the shared resID. For example, keys [1, 5, 9] under resID "R1" save three rows. The
     * reply is logged whether or not it succeeded.
     */
    @Override
    public void getIRInfoCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                String value = jsonObject.getString("value");
                Gson gson = new Gson();
                IRQueryKeyInfo irQueryKeyInfo = gson.fromJson(value, IRQueryKeyInfo.class);
                List<Integer> keys = irQueryKeyInfo.getKeys();
                if (keys != null && !keys.isEmpty()) {
                    for (int i = 0; i < keys.size(); i++) {
                        // A fully qualified name is needed because the database entity and the
                        // link-level type share the simple name IRQueryKeyInfo.
                        com.fenrorel.database.entities.IRQueryKeyInfo irQueryKeyInfo1 = new com.fenrorel.database.entities.IRQueryKeyInfo();
                        irQueryKeyInfo1.setResID(irQueryKeyInfo.getResID());
                        irQueryKeyInfo1.setKey(keys.get(i));
                        IRQueryKeyInfoImpl.saveIRQueryKeyInfo(irQueryKeyInfo1);
                    }
                }
            }
            Printlog(TAG, "distribution: " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, only the first element of the "value" array is used; an empty array makes
     * getJSONObject(0) throw a JSONException, which is caught. On failure, it asks for the remote
     * buttons to be created instead of storing anything.
     */
    @Override
    public void iRSearchForTypeCallback(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                JSONArray jsonArray = jsonObject.getJSONArray("value");
                Gson gson = new Gson();
                IRControllerInfo irControllerInfo = gson.fromJson(jsonArray.getJSONObject(0).toString(), IRControllerInfo.class);
                // This mirrors the "remoteButton" branch of iRCreateCallback, but it leaves the
                // widget's template flag unset.
                if (irControllerInfo.getTemplateID().equals("remoteButton")) {
                    WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                    widgetAndDeviceInfo.setRelationID(irControllerInfo.getTemplateID());
                    String resStr = "[{\"ID\":\"" + irControllerInfo.getResID() + "\",\"type\":\"IR\"}]";
                    widgetAndDeviceInfo.setResourceList(resStr);
                    WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setModel("remote");
                    deviceInfo.setSerialNumber("remoteSerialNumber");
                    deviceInfo.setModelName("remote");
                    deviceInfo.setDeviceName("Remote Button");
                    deviceInfo.setDeviceUUID("dev01_ld_1_remote");
                    DeviceDatabaseImpl.updateDevice(deviceInfo);
                } else {
                    WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                    widgetAndDeviceInfo.setRelationID(irControllerInfo.getTemplateID());
                    String resStr = "[{\"ID\":\"" + irControllerInfo.getResID() + "\",\"type\":\"IR\"}]";
                    widgetAndDeviceInfo.setResourceList(resStr);
                    // The serial number comes from the first DeviceInfo whose uuid equals the
                    // reported templateID.
                    List<DeviceInfo> deviceInfos = DataSupport.where("deviceuuid=?", irControllerInfo.getTemplateID()).find(DeviceInfo.class);
                    widgetAndDeviceInfo.setSerialNumber(deviceInfos.get(0).getSerialNumber());
                    WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                }
            } else {
                // No controller found: create the remote buttons
                FTP2PCMD.createRemoteButton();
                // Both creation commands are issued in this order, one after the other, when the
                // search reports no controller.
                FTP2PCMD.createAVIRBlasterRemoteButton();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the statusMap text as an "IR_CHECKKEYS" status and stores it under resID. This is the
     * same preferences key list that secarchIrListCallback fills from learnKey. The notification
     * goes out before the save.
     */
    @Override
    public void iRCheckKeysCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String value = jsonObject.getString("value");
            JSONObject jsonObject2 = new JSONObject(value);
            String resID = jsonObject2.getString("resID");
            String statusMap = jsonObject2.getString("statusMap");
            FTNotificationMessageImpl.sendDeviceStatusMsg("IR_CHECKKEYS", resID, statusMap, jsonObject.getString("result"));
            UtilsSharedPreferences.saveIRKeylist(resID, statusMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs local remote widgets with the controller's list. Every reported entry whose resID
     * contains "Root.Control.Controller" and has a templateID is saved as a non-template widget.
     * Afterwards, each local remote widget whose relation ID was not reported is deleted. An
     * "IrTemplate" result notification follows in both the success and the failure case.
     */
    @Override
    public void secarchIrListCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                // The local widgets are read before any writes, so the later comparison uses the
                // state from before this reply.
                List<WidgetAndDeviceInfo> list = WidgetAndDeviceInfoImpl.getAllRemoteWidget();
                List<WidgetAndDeviceInfo> list2 = new ArrayList<>();
                String value = jsonObject.getString("value");
                Gson gson = new Gson();
                List<IRControllerInfo> irControllerInfo = gson.fromJson(value, new TypeToken<List<IRControllerInfo>>() {
                }.getType());
                for (int i = 0; i < irControllerInfo.size(); i++) {
                    String resID = irControllerInfo.get(i).getResID();
                    if (resID != null && resID.contains("Root.Control.Controller")) {
                        String templateID = irControllerInfo.get(i).getTemplateID();
                        if (templateID != null) {
                            WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                            widgetAndDeviceInfo.setRelationID(templateID);
                            widgetAndDeviceInfo.setRelationName(irControllerInfo.get(i).getName());
                            String resStr = "[{\"ID\":\"" + resID + "\",\"type\":\"IR\"}]";
                            widgetAndDeviceInfo.setResourceList(resStr);
                            // The widget type is the first marker found in templateID, and the
                            // serial number is the text before it. For example,
                            // "SN123widgetIRTVRemote" gives widget "widgetIRTVRemote" and serial
                            // "SN123". The order matters: "widgetIRTVRemote" and "widgetIRTVolume"
                            // both contain "widgetIRTV", so they must be tested before it.
                            if (templateID.contains("widgetMusicPlayer")) {
                                widgetAndDeviceInfo.setWidgetID("widgetMusicPlayer");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetMusicPlayer")[0]);
                            } else if (templateID.contains("widgetIRGeneric")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRGeneric");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRGeneric")[0]);
                            } else if (templateID.contains("widgetIRNavigation")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRNavigation");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRNavigation")[0]);
                            } else if (templateID.contains("widgetIRNumberPad")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRNumberPad");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRNumberPad")[0]);
                            } else if (templateID.contains("widgetIRVolChan")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRVolChan");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRVolChan")[0]);
                            } else if (templateID.contains("widgetIRTVolume")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRTVolume");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRTVolume")[0]);
                            } else if (templateID.contains("widgetIRColorButtons")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRColorButtons");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRColorButtons")[0]);
                            } else if (templateID.contains("widgetIRPlayBack")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRPlayBack");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRPlayBack")[0]);
                            } else if (templateID.contains("widgetIRTVRemote")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRTVRemote");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRTVRemote")[0]);
                            } else if (templateID.contains("widgetIRTV")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRTV");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRTV")[0]);
                            } else if (templateID.contains("widgetIRMusic1")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRMusic1");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRMusic1")[0]);
                            } else if (templateID.contains("widgetACRemote")) {
                                widgetAndDeviceInfo.setWidgetID("widgetACRemote");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetACRemote")[0]);
                            } else if (templateID.contains("widgetIRAC")) {
                                widgetAndDeviceInfo.setWidgetID("widgetIRAC");
                                widgetAndDeviceInfo.setSerialNumber(templateID.split("widgetIRAC")[0]);
                            }
                            // When no marker matches, the widget is still saved, with its widget
                            // ID and serial number left unset.
                            widgetAndDeviceInfo.setTemplate(false);
                            WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
                            list2.add(widgetAndDeviceInfo);
                            HashMap<Integer, Integer> learnKey = irControllerInfo.get(i).getLearnKey();
                            if (learnKey != null && !learnKey.isEmpty()) {
                                // A learned-key map is stored as Gson JSON under resID only when
                                // it holds entries; otherwise any earlier stored list is kept.
                                UtilsSharedPreferences.saveIRKeylist(resID, gson.toJson(learnKey));
                            }

                        }
                    }
                }
                // Collect local remote widgets that the controller no longer reports
                List<WidgetAndDeviceInfo> list3 = new ArrayList<>();
                // If the controller reported no usable widget, every local remote widget is
                // scheduled for deletion.
                if (list2.size() == 0) {
                    list3.addAll(list);
                } else {
                    // A local widget is added only after it has been compared with the last
                    // reported widget without a match. For example, local {A, B} and reported {B}:
                    // A fails at j=0, which is the last index, so A is deleted; B matches, breaks,
                    // and is kept.
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list2.size(); j++) {
                            String templateID1 = list.get(i).getRelationID();
                            String templateID2 = list2.get(j).getRelationID();
                            if (templateID1.equals(templateID2)) {
                                break;
                            } else {
                                if (j == list2.size() - 1) {
                                    list3.add(list.get(i));
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < list3.size(); i++) {
                    // Deletion is by relation ID, the template ID that was used when the widget
                    // was written.
                    WidgetAndDeviceInfoImpl.deleteWidgetAndDeviceInfo(list3.get(i).getRelationID());
                }
            }
            FTNotificationMessageImpl.sendIrTemplate(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the region "value" as a "GET_IR_REGION_RSP" status only on success, with empty
     * resID and result arguments; the next three callbacks follow the same pattern with their own
     * status names.
     */
    @Override
    public void getIrRegionCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                FTNotificationMessageImpl.sendDeviceStatusMsg("GET_IR_REGION_RSP", "", jsonObject.getString("value"), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDeviceTypeCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                FTNotificationMessageImpl.sendDeviceStatusMsg("GET_DEVICE_TYPE_RSP", "", jsonObject.getString("value"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getManufacturerCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                FTNotificationMessageImpl.sendDeviceStatusMsg("GET_MANUFACTURER_RSP", "", jsonObject.getString("value"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGetIrCodenumCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                FTNotificationMessageImpl.sendDeviceStatusMsg("GET_GET_IR_CODENUM_RSP", "", jsonObject.getString("value"), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards "value" without checking "result", so failed checks are also reported.
     */
    @Override
    public void checkRemotecCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            FTNotificationMessageImpl.sendDeviceStatusMsg("CHECK_REMOTEC_RSP", "", jsonObject.getString("value"), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw reply string is forwarded without parsing, so the receiver must interpret it.
     */
    @Override
    public void updateIrControllerCallback(String data) {
        FTNotificationMessageImpl.sendDeviceStatusMsg("UPDATE_IR_CONTROLLER_RSP", "", data, "");
    }

    /**
     * Like updateIrControllerCallback, this passes the unparsed reply through under its own status
     * name.
     */
    @Override
    public void irTestRemoteCallback(String data) {
        FTNotificationMessageImpl.sendDeviceStatusMsg("IR_TEST_REMOTE_RSP", "", data, "");
    }

    /**
     * Only the boolean outcome is forwarded; a reply without "result" sends nothing.
     */
    @Override
    public void deleteIrTemplateCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            FTNotificationMessageImpl.sendDeleteIrTemplate(jsonObject.getBoolean("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, it renames the widget: only the relation ID and name are set before
     * modifyWidgetAndDeviceInfo. The update notification is sent whether or not the update
     * succeeded.
     */
    @Override
    public void updateIrTemplateCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                String value = jsonObject.getString("value");
                Gson gson = new Gson();
                IRControllerInfo irControllerInfo = gson.fromJson(value, IRControllerInfo.class);
                WidgetAndDeviceInfo widgetAndDeviceInfo = new WidgetAndDeviceInfo();
                widgetAndDeviceInfo.setRelationID(irControllerInfo.getTemplateID());
                widgetAndDeviceInfo.setRelationName(irControllerInfo.getName());
                WidgetAndDeviceInfoImpl.modifyWidgetAndDeviceInfo(widgetAndDeviceInfo);
            }
            FTNotificationMessageImpl.sendUpdateTemplate(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the "IR_CHECKKEYS" status name, but here "value" is a JSON object, and its whole text
     * is sent as the third argument instead of a statusMap. Successful replies are also logged at
     * error level under "IrDebug".
     */
    @Override
    public void getIrControllerInfoCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.getBoolean("result");
            if (result) {
                JSONObject value = jsonObject.getJSONObject("value");
                FTNotificationMessageImpl.sendDeviceStatusMsg("IR_CHECKKEYS", value.getString("resID"), value.toString(), "");
                FTLogUtil.getInstance().e("IrDebug", "getIrControllerInfoCallback-----------------data=" + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
