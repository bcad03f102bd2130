/*
 * Bridges calls from the Cordova web page to the app's device, scene, notification and IR-remote
 * layers: each action string picks a case in one of two execute overloads, which read positional
 * JSONArray arguments or named JSONObject fields. Local work such as database reads, scene-content
 * saves and device commands mostly runs on the Cordova thread pool and answers through the
 * CallbackContext. Gateway requests go through Retrofit observables switched by RxUtil.ioToMain,
 * and they usually report back through toasts, broadcasts or FTNotificationMessageImpl messages
 * rather than the callback. Static maps hold keyed JSON, scene actions, triggers and conditions
 * that other code puts in, and the matching get actions hand these back to the page. Most IR cases
 * read floor, device and room from the static IRRemoteItemInfo, so setSelectIR must run before
 * them, and both overloads return true for every action, including unknown ones.
 */
package org.apache.cordova.fenrorel.api;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.IRQueryKeyInfo;
import com.fenrorel.database.entities.OperateObjectInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.IRQueryKeyInfoImpl;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.database.impl.RoomInfoImpl;
import com.fenrorel.database.impl.SceneDatabaseImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.account.linklevel.IRControllerInfoForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.irremotes.IROpControllerInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRGetBrandInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRGetCodeNumForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRGetDeviceTypeForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRRemotecInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.form.IRTestRemotecInfoForm;
import com.fenrorel.ftnetworklibrary.irremotes.info.IRBrandInfo;
import com.fenrorel.ftnetworklibrary.irremotes.info.IRDevInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.linklevel.TriggerInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.NoHandleObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.linklevel.entities.MultiResDeviceInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.notification.entities.PushedMessage;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.SingleClickWidgetInfo;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.mainpage.monitor.MonitorInfoToWeb;
import com.fenrorel.phonecn.mainpage.monitor.WhitchRoom;
import com.fenrorel.phonecn.popumenu.irremotes.IRRemoteItemInfo;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ftbasicfunction.DestinationActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FTP2PApi extends BaseFTApi {
    /**
     * Log tag for this class; deviceGroupControl appends the case name to it to build its own tag.
     */
    public  static final  String TAG = "FTP2PApi_cordova";
    /**
     * Sentinel for the IR "value" field: in sendIR and irSceneSendIR a value equal to this string
     * leaves the form's value unset. Any other string is set, including the "" that optString
     * returns for a missing key.
     */
    public static final String OOMI_NULL="OomiNull";
    /**
     * Static, so one map is shared by every instance of this plugin for the life of the process.
     * Other code stores JSON strings under a key, and the page reads them with the getJson action.
     * Reading does not remove an entry; only removeCordovaCallbackData does.
     */
    private static Map<String, String> cordovaCallbackData = new HashMap<>();

    /**
     * Keyed by scene or operation ID and read back by the querySceneActionStatus action; entries
     * are only dropped all at once by clearActionData.
     */
    private static Map<String, String> actionData = new HashMap<>();
    /**
     * Keyed by operation ID and read by getIQTriggersStatus; saveIQTriggers does not write here,
     * it only broadcasts the trigger for another component to handle.
     */
    private static Map<String, String> triggerData = new HashMap<>();
    /**
     * Keyed by operation ID and read by getIQConditionsStatus; as with triggers, saveIQConditions
     * only broadcasts and does not fill this map itself.
     */
    private static Map<String, String> conditionData = new HashMap<>();

    /**
     * Overwrites any value already stored under the same key, so the latest writer wins.
     */
    public static void putCordovaCallbackData(String key, String data) {
        cordovaCallbackData.put(key, data);
    }

    /**
     * Returns null for a key that was never stored or was removed, and getJson passes that result
     * straight to callbackContext.success.
     */
    public static String getCordovaCallbackData(String key) {
        return cordovaCallbackData.get(key);
    }

    /**
     * Only way to drop a single entry; getJson leaves data in place, so callers that want one-shot
     * data must remove it themselves.
     */
    public static void removeCordovaCallbackData(String key) {
        cordovaCallbackData.remove(key);
    }

    // 保存cordova多属性动作的结果
    public static void putActionData(String sceneID, String data) {
        // A later save for the same scene ID replaces the earlier result.
        actionData.put(sceneID, data);
    }

    /**
     * Null when nothing was saved for this scene ID since the last clearActionData.
     */
    public static String getActionData(String sceneID) {
        return actionData.get(sceneID);
    }

    public static void clearActionData() {
        // Empties results for every scene at once, not just one.
        actionData.clear();
    }

    // 清空/增加場景觸發器內容
    public static void putTriggerData(String key, String data) {
        // Overwrites an earlier trigger value under the same key.
        triggerData.put(key, data);
    }

    /**
     * Null for an unknown key; getIQTriggersStatus passes that to the callback as is.
     */
    public static String getTriggerData(String key) {
        return triggerData.get(key);
    }

    /**
     * Drops every stored trigger for every operation.
     */
    public static void clearTriggerData() {
        triggerData.clear();
    }

    // 清空/增加場景条件内容
    public static void putConditionData(String key, String data) {
        // Overwrites an earlier condition value under the same key.
        conditionData.put(key, data);
    }

    /**
     * Null for an unknown key; getIQConditionsStatus passes that to the callback as is.
     */
    public static String getConditionData(String key) {
        return conditionData.get(key);
    }

    /**
     * Drops every stored condition for every operation.
     */
    public static void clearConditionData() {
        conditionData.clear();
    }

    /**
     * Current IR remote selection shared by all instances. getKeyList, learnIR, ir_DeviceType,
     * ir_brand, ir_getCodeNum, ir_testRemote, update_IrController and sendIR read its floor,
     * device and room info without a null check. The value persists until the next setSelectIR
     * call.
     */
    private static IRRemoteItemInfo irRemoteItemInfo;

    /**
     * Because the field is static, the most recent selection is used by every later IR request,
     * whichever plugin instance sends it.
     */
    public static void setSelectIR(IRRemoteItemInfo irRemoteItemInfo){
        FTP2PApi.irRemoteItemInfo=irRemoteItemInfo;
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);

        // Logs every incoming action with its raw argument array before dispatch.
        FTLogUtil.getInstance().d(TAG,action,args.toString());
        switch (action) {
            case "alertType": {
                // Arguments, in order: device serial number, alert name, the property that name is
                // stored under, and the operation ID.
                final String SerialNumber = args.getString(0);
                final String name = args.getString(1);
                final String property = args.getString(2);
                final String operationId = args.getString(3);
              
                // Runs on the thread pool; any exception is swallowed and no callback is sent, so
                // the page gets no result either way.
                cordova.getThreadPool().execute(() -> {
                    try {
                        DeviceControlParameter deviceControl = new DeviceControlParameter();
                        deviceControl.setDeviceSerialNumber(SerialNumber);
                        // The alert is saved as a fixed "alertResource" on the device, with all
                        // details in one multi-property record.
                        deviceControl.setResID("alertResource");
                        deviceControl.setOperateID(operationId);
                        Map<String, String> property_and_content_map = new HashMap<>();
                        property_and_content_map.put(property, name);
                        // The operation ID prefix chooses the extra key: "Scene-12" adds sceneID
                        // "12" and "IQ-5" adds IQID "5". A string without "-", or with another
                        // prefix, adds neither key. "Scene" alone makes index 1 throw, and the
                        // swallowed exception means nothing is saved.
                        String[] operateID_list = operationId.split("-");
                        if(operateID_list[0].equals("Scene")){
                            property_and_content_map.put("sceneID", operationId.split("-")[1]);
                        }else if(operateID_list[0].equals("IQ")){
                            property_and_content_map.put("IQID", operationId.split("-")[1]);
                        }
                        // alertcontent is always saved empty here, whatever the page sent.
                        property_and_content_map.put("alertcontent","");
                        Map<String, Map<String, String>> multuProperty = new HashMap<>();
                        multuProperty.put("property",property_and_content_map);
                        Gson gson = new Gson();
                        // Serialises to an object with one "property" entry. For property "title",
                        // name "N" and operation "Scene-12" this gives
                        // {"property":{"title":"N","sceneID":"12","alertcontent":""}}; key order
                        // follows HashMap iteration.
                        String saveContent = gson.toJson(multuProperty);
                        SceneSDKImpl.saveSceneContentMultiparameter(deviceControl,saveContent);
                    } catch (Exception ex) {}
                });
                break;
            }
            case "saveDelayAction":{
                // Arguments, in order: serial number, resource type, delay value, property name
                // and operation ID; the value comes before the property here.
                final String SerialNumber = args.getString(0);
                final String resTypeID = args.getString(1);
                final String status = args.getString(2);
                final String property = args.getString(3);
                final String operationId = args.getString(4);
                

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushedMessage pushedMessage = new PushedMessage();
                            pushedMessage.title = "Delay";
                            // Both values are inserted without quotes. For operation ID "7" and
                            // status "30" the content is {"operateID":7,"delay":30}, so it reads
                            // as JSON numbers only when the page sends numeric strings.
                            pushedMessage.content = "{\"operateID\":"+operationId+",\"delay\":"+status+"}";
                            // The delay broadcast goes out before the scene content is saved, so
                            // receivers see it even if a save below throws.
                            FTNotificationMessageImpl.sendDelayBroadcast(pushedMessage);
                            DeviceControlParameter deviceControl = new DeviceControlParameter();
                            deviceControl.setResTypeID(resTypeID);
                            deviceControl.setDeviceSerialNumber(SerialNumber);
                            // Delays are stored as a fixed "delayResource" on the device,
                            // identified by serial number and resource type, not by a real
                            // resource ID.
                            deviceControl.setResID("delayResource");
                            deviceControl.setProperty(property);
                            deviceControl.setValue(status);
                            deviceControl.setOperateID(operationId);
                
                            // The same parameter is written both as scene content and as reset
                            // content; an exception in the first call skips the second.
                            SceneSDKImpl.saveSceneContent(deviceControl);
                            SceneSDKImpl.saveSceneResetContent(deviceControl);
                
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
            case "getDeviceStatus":{
                final String serialNumber = args.getString(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {

                        // The status is wrapped as a quoted string, so a status of 1 yields
                        // {"value":"1" }; the page must parse the inner value itself.
                        String json = "{\"value\":\"" + BasicDeviceImpl.getDeviceStatusBySN(serialNumber) + "\" }";
                        FTLogUtil.getInstance().d(TAG, json + "      serialNumber  :  " + serialNumber);

                        callbackContext.success(json);
                    }
                });
                break;
            }
            case "getDeviceResIdAndStatus": {
                final String serialNumber = args.getString(0);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Same wrapping as getDeviceStatus, using the resource info for the serial
                        // number instead of its status.
                        String json = "{\"value\":\"" + BasicDeviceImpl.getDeviceResInfoBySN(serialNumber) + "\" }";
                        FTLogUtil.getInstance().d(TAG, json);
                        callbackContext.success(json);
                    }
                });
                break;
            }
            case "getTPDDeviceStatus":{
                final String deviceSN = args.getString(0);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // When the serial number is null no callback is sent.
                        if (deviceSN != null) {
                            List<DeviceAndResourceInfo> infos = DeviceDatabaseImpl.getDeviceStatusByDeviceSN(deviceSN);
                            Gson gson = new Gson();
                            // Returns the raw Gson list of device-and-resource rows; an empty
                            // lookup serialises as [].
                            String content = gson.toJson(infos);
                            FTLogUtil.getInstance().d(TAG, content);
                            callbackContext.success(content);
                        }
                    }
                });
                break;
            }
            case "popupMessage":{
                final String alterMsg = args.getString(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Fire-and-forget prompt with fixed "SET_BUTTON" and
                        // "IR_BOTTON_NOT_ASSGIN" identifiers plus the page's text; no callback is
                        // sent.
                        FTNotificationMessageImpl.sendGeneralBackAndOk("SET_BUTTON", "IR_BOTTON_NOT_ASSGIN", alterMsg);
                    }
                });
                break;
            }
            case "saveIQTriggers":{

                final String operationId = args.getString(0);
                final String objectId = args.getString(1);
                final String content = args.getString(2);
                // getInt throws JSONException for a non-numeric fourth argument, ending execute
                // before the task is queued.
                final Integer valueType = args.getInt(3);

                // Packs the trigger and broadcasts it with action ACTION_EDIT_IQ_TRIGGER through
                // the shared app context. Saving is left to whatever receiver handles that action,
                // and this case sends no callback.
                cordova.getThreadPool().execute(()-> {
                    TriggerInfo triggerInfo = new TriggerInfo();
                    triggerInfo.setTriOperationId(operationId);
                    triggerInfo.setTriggerObjectId(objectId);
                    triggerInfo.setTriggerContent(content);
                    triggerInfo.setValueType(valueType);
                    Intent intent = new Intent("ACTION_EDIT_IQ_TRIGGER");
                    intent.putExtra("triggerInfo",triggerInfo);
                    FTManagers.context.sendBroadcast(intent);
                });

                break;
            }
            case "saveIQConditions":{
                final String operationId = args.getString(0);
                final String resId = args.getString(1);
                final String content = args.getString(2);
                final Integer valueType = args.getInt(3);

                // Mirrors saveIQTriggers for conditions: the second argument becomes the condition
                // object ID and the broadcast action is ACTION_EDIT_IQ_CONDITION.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ConditionInfo conditionInfo = new ConditionInfo();
                        conditionInfo.setConOperationId(operationId);
                        conditionInfo.setConditionObjectId(resId);
                        conditionInfo.setConditionContent(content);
                        conditionInfo.setValueType(valueType);
                        Intent intent = new Intent("ACTION_EDIT_IQ_CONDITION");
                        intent.putExtra("conditionInfo",conditionInfo);
                        FTManagers.context.sendBroadcast(intent);
                    }
                });
                break;
            }
            case "getIQTriggersStatus":{

                final String operationId = args.getString(0);
                cordova.getThreadPool().execute(()-> {
                    try {
                        // Returns whatever another component stored in triggerData for this
                        // operation, or null when nothing was stored. Any exception is swallowed
                        // and leaves the page without a callback.
                        callbackContext.success(getTriggerData(operationId));
                    } catch (Exception ex) {

                    }
                });
                break;
            }
            case "getIQConditionsStatus":{

                final String operationId = args.getString(0);

                cordova.getThreadPool().execute(()-> {
                    try {
                        // Same as getIQTriggersStatus, but reads conditionData.
                        callbackContext.success(getConditionData(operationId));
                    } catch (Exception ex) {

                    }
                });
                break;
            }
            case "getMultiResDeviceStatus": {

                final String serialNumber = args.getString(0);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Builds one MultiResDeviceInfo per device resource row, in the order
                            // the query returns them.
                            List<MultiResDeviceInfo> multiResDeviceInfos = new ArrayList<MultiResDeviceInfo>();
                            List<DeviceAndResourceInfo> deviceAndResourceInfos = DeviceDatabaseImpl.getDeviceStatusByDeviceSNOrderByResid(serialNumber);
                            for (int l = 0; l < deviceAndResourceInfos.size(); l++) {
                                MultiResDeviceInfo multiResDeviceInfo = new MultiResDeviceInfo();
                                DeviceAndResourceInfo deviceAndResourceInfo = deviceAndResourceInfos.get(l);
                                multiResDeviceInfo.setValue(deviceAndResourceInfo.getValue());
                                multiResDeviceInfo.setResid(deviceAndResourceInfo.getResID());
                                // Only the first matching ResourceInfo supplies the icon and
                                // widget name. With no match, the entry keeps just value and
                                // resid.
                                List<ResourceInfo> resourceInfos = ResourceInfoImpl.getResourceInfo(deviceAndResourceInfo.getResID());
                                if (resourceInfos.size() > 0) {
                                    multiResDeviceInfo.setIconId(resourceInfos.get(0).getImage());
                                    multiResDeviceInfo.setWidgetName(resourceInfos.get(0).getResName());
                                    // The room name is looked up only when the resource has a room
                                    // ID and that room exists; otherwise the entry has no room
                                    // name.
                                    if (resourceInfos.get(0).getRoomID() != null) {
                                        List<RoomInfo> roomInfos = RoomInfoImpl.getRoomInfo(resourceInfos.get(0).getRoomID());
                                        if (roomInfos.size() > 0) {
                                            multiResDeviceInfo.setRoomName(roomInfos.get(0).getRoomName());
                                        }
                                    }
                                }
                                multiResDeviceInfos.add(multiResDeviceInfo);
                            }

                            Gson gson = new Gson();
                            String multiResDeviceinfos = gson.toJson(multiResDeviceInfos);
                            // The serialised array is embedded inside quotes, giving
                            // {"value":"[...]" }, so the page receives the list as a string within
                            // a string.
                            String json = "{\"value\":\"" + multiResDeviceinfos + "\" }";
                            FTLogUtil.getInstance().d(TAG, json);
                            callbackContext.success(json);
                        } catch (Exception ex) {
                            // Any failure in the lookups is reported through the error callback
                            // with the exception message, or "null" when the message is absent.
                            callbackContext.error(String.valueOf(ex.getMessage()));
                        }
                    }
                });
                break;
            }
            case "saveMultiResDevAction":{
                // Argument 1 is the value and argument 2 is the property, which is the reverse of
                // saveDelayAction.
                final String resId = args.getString(0);
                final String property = args.getString(2);
                final String status = args.getString(1);
                final String operationId = args.getString(3);
                // The fifth argument is stored as the action's active flag via setIsActive.
                final String activeState = args.getString(4);
                

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceControlParameter deviceControlParameter = new DeviceControlParameter();

                            // Addresses the resource directly by resID; no serial number or
                            // resource type is set, unlike saveDelayAction.
                            deviceControlParameter.setResID(resId);
                            deviceControlParameter.setProperty(property);
                            deviceControlParameter.setValue(status);
                            deviceControlParameter.setOperateID(operationId);
                            deviceControlParameter.setIsActive(activeState);
                

                            // Written as both scene content and reset content with identical
                            // values; an exception in the first call skips the second.
                            SceneSDKImpl.saveSceneContent(deviceControlParameter);
                            SceneSDKImpl.saveSceneResetContent(deviceControlParameter);
                
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
            case "getMultiResDevAction": {

                final String sceneId = args.getString(0);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Maps each stored operate object for the scene to a
                            // MultiResDeviceInfo: content becomes value, object ID becomes resid,
                            // and the active flag is kept.
                            List<OperateObjectInfo> operateObjectInfos = SceneDatabaseImpl.getOperateObjectInfoByOperateID(sceneId);
                            List<MultiResDeviceInfo> multiResDeviceInfos = new ArrayList<MultiResDeviceInfo>();
                            for (int j = 0; j < operateObjectInfos.size(); j++) {
                                MultiResDeviceInfo multiResDeviceInfo = new MultiResDeviceInfo();
                                multiResDeviceInfo.setValue(operateObjectInfos.get(j).getOperateContent());
                                multiResDeviceInfo.setResid(operateObjectInfos.get(j).getOperateObjectID());
                                multiResDeviceInfo.setIsActive(operateObjectInfos.get(j).getIsActive());
                                multiResDeviceInfos.add(multiResDeviceInfo);
                            }
                            Gson gson = new Gson();
                            String multiResDeviceinfos = gson.toJson(multiResDeviceInfos);
                            // Uses the same quoted-string wrapping as getMultiResDeviceStatus, so
                            // both results parse the same way on the page.
                            String json = "{\"value\":\"" + multiResDeviceinfos + "\" }";
                            FTLogUtil.getInstance().d(TAG, json);
                            callbackContext.success(json);
                        } catch (Exception ex) {
                            callbackContext.error(String.valueOf(ex.getMessage()));
                        }
                    }
                });
                break;
            }
            case "sendScene": {
                final String sceneID = args.getString(0);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the scene ID is filled in; performScene receives no other scene
                        // details from here, and no callback is sent.
                        SceneShowInfo sceneInfo = new SceneShowInfo();
                        sceneInfo.setSceneID(sceneID);
                        FTP2PCMD.performScene(sceneInfo);
                    }
                });
                break;
            }
            case "getUnit": {
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The stored temperature setting is turned into a string and returned as
                        // {"value":"..."} in a JSONObject.
                        String value = String.valueOf(UtilsSharedPreferences.getTemperatureStatus());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("value", value);
                            FTLogUtil.getInstance().d(TAG, json.toString());
                            callbackContext.success(json);
                        } catch (JSONException e) {
                            // On a JSONException only the stack trace is printed and the page
                            // receives no callback.
                            e.printStackTrace();
                        }

                    }
                });
                break;
            }
            case "getOldACStatus": {

                final String DeviceSN1 = args.getString(0);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads the status JSON of the device's "binsw01" resource; this text
                            // is spliced directly into the result array below.
                            String value_json = BasicDeviceImpl.getDeviceStatusBySNAndResourceType(DeviceSN1, "binsw01");

                            // Finds the device's "IRBlaster01" resource ID, then lists the IR
                            // query keys stored for that resource.
                            List<IRQueryKeyInfo> queryKeyInfos = IRQueryKeyInfoImpl.getIRQueryKeyInfoByResid(DeviceDatabaseImpl.getResIDBySnAndResTypeID(DeviceSN1, "IRBlaster01"));
                            // Builds a comma-separated list by hand. Keys 1 and 3 give "[1,3]",
                            // and no keys give "[]". Keys are not quoted, so they read as JSON
                            // values only when they are numbers.
                            String modes = "[";
                            for (int z = 0; z < queryKeyInfos.size(); z++) {
                                if (modes.equals("[")) {
                                    modes = modes + queryKeyInfos.get(z).getKey();
                                } else {
                                    modes = modes + "," + queryKeyInfos.get(z).getKey();
                                }
                            }
                            modes = modes + "]";
                            String modes_json = "{\"modes\":" + modes + "}";
                            String json = value_json + "," + modes_json;
                            // Result shape is {"value":[<status json>,{"modes":[...]}]}: the
                            // status first, then the modes object.
                            String json_str = "{\"value\":[" + json + "]}";
                            FTLogUtil.getInstance().d(TAG, json_str);
                            callbackContext.success(json_str);
                        } catch (Exception ex) {
                            callbackContext.error(String.valueOf(ex.getMessage()));
                        }
                    }
                });
                break;
            }
            case "multiProSaveAction": {

                final String sn = args.getString(0);
                final String resTypeID = args.getString(1);
                // The third argument must be a JSON object; getJSONObject throws JSONException
                // otherwise, before the task is queued.
                final JSONObject valueObj = args.getJSONObject(2);
                final String operationId = args.getString(3);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceControlParameter deviceControl = new DeviceControlParameter();
                            deviceControl.setResTypeID(resTypeID);
                            deviceControl.setDeviceSerialNumber(sn);

                            deviceControl.setOperateID(operationId);
                            
                            // All properties in valueObj are saved as scene content in one call,
                            // keyed by serial number, resource type and operation ID.
                            SceneSDKImpl.multiProSaveSceneContent(deviceControl, valueObj);
                            // Only sirens also get reset content, always playStatus=false, so the
                            // siren stops when the scene resets. Other resource types save no
                            // reset content in this case.
                            if(resTypeID.equals("siren01")){
                                deviceControl.setProperty("playStatus");
                                deviceControl.setValue("false");
                                
                                SceneSDKImpl.saveSceneResetContent(deviceControl);
                            }
                            
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
            case "saveSceneAction": {

                final String operationId = args.getString(0);
                final String resId = args.getString(1);
                final String content = args.getString(2);

                cordova.getThreadPool().execute(() -> {
                    ActionInfo actionInfo = new ActionInfo();
                    actionInfo.setOperationId(operationId);
                    actionInfo.setActionObjectId(resId);
                    actionInfo.setActionContent(content);
                    // Like the IQ trigger and condition cases, the action is only broadcast with
                    // ACTION_EDIT_SCENE_ACTION for another component to save, and no callback is
                    // sent.
                    Intent intent = new Intent("ACTION_EDIT_SCENE_ACTION");
                    intent.putExtra("actionInfo",actionInfo);
                    FTManagers.context.sendBroadcast(intent);
                });
                break;
            }
            case "querySceneActionStatus": {
                final String operationId = args.getString(0);
                // Runs on the calling thread, not the thread pool, and returns null when no action
                // result was stored for the operation.
                callbackContext.success(getActionData(operationId));

                break;
            }
            case "deviceControlNew": {

                final String serialNumber = args.getString(0);
                final String resTypeID = args.getString(1);
                // The control values arrive as one JSON object handed unchanged to
                // setDeviceControlNew along with serial number and resource type.
                final JSONObject setValue = args.getJSONObject(2);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceControlParameter deviceControl = new DeviceControlParameter();
                            deviceControl.setResTypeID(resTypeID);
                            deviceControl.setDeviceSerialNumber(serialNumber);
                            FTP2PCMD.setDeviceControlNew(deviceControl, setValue);
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
            
            case "learnModes": {

                String sn = args.getString(0);
                String mode = args.getString(1);
                // The device must already exist in the local database; getDeviceInfo's result is
                // dereferenced directly on the calling thread.
                DeviceInfo deviceInfo = DeviceDatabaseImpl.getDeviceInfo(sn);
                String model = deviceInfo.getModel();
                // Values are appended as is. Mode "cool", sn "A1", language "en" and model "M"
                // give www/IRWidget/AirCondition/index.html#mode=cool&sn=A1&language=en&model=M.
                String url = "www/IRWidget/AirCondition/index.html#mode=" + mode + "&sn=" + sn + "&language=" + UtilsSharedPreferences.getLanguage()+"&model="+model;
                DestinationActivity.openFullHTMLPage(cordova.getActivity(), url);

                break;
            }
            case "checkRemotec": {
                // Starts the check with no arguments; nothing is returned through the callback
                // here.
                FTP2PCMD.checkRemotec();

                break;
            }

            case "ir_getRegion": {
                // Requests the IR region; any answer arrives outside this callback.
                FTP2PCMD.getIrRegion();
                break;
            }
      
            case "getJson": {
                String key = args.getString(0);
                // Returns the stored JSON for the key without removing it, or null when the key is
                // absent.
                String cordovaCallbackData = getCordovaCallbackData(key);
                callbackContext.success(cordovaCallbackData);
                break;
            }

            //widget quick report
            case "singleClickWidget": {
                String uuid = args.getString(0);
                String model = args.getString(1);
                String deviceName = args.getString(2);
                String roomName= args.getString(3);
                    // Packs the four string arguments into SingleClickWidgetInfo and broadcasts it
                    // as JSON; no callback is sent.
                    SingleClickWidgetInfo info=new SingleClickWidgetInfo();
                    info.setUuid(uuid);
                    info.setModel(model);
                    info.setDeviceName(deviceName);
                    info.setRoomName(roomName);
                    FTNotificationMessageImpl.sendClickSpecificDeviceBroadcast(JsonUtils.toJson(info));
                break;
            }
            case "deviceControl": {
                final String serviceId=args.getString(0);
                final String resId = args.getString(1);
                // Values come at index 2 and property names at index 3, the reverse of
                // setDevProperty.
                final JSONArray statusValues=args.getJSONArray(2);
                final JSONArray proNames = args.getJSONArray(3);
                List<ResStatus> lisProperties = new ArrayList<>();
                // The two arrays are paired by index and the length of proNames drives the loop.
                // Names ["power","level"] with values ["on","3"] give power=on and level=3. Extra
                // values are ignored, and a shorter values array throws JSONException from
                // execute.
                for(int i=0;i<proNames.length();i++){
                    ResStatus status = new ResStatus();
                    String proName=proNames.getString(i);
                    String statusValue=statusValues.getString(i);
                    status.setProName(proName);
                    status.setValue(statusValue);
                    lisProperties.add(status);
                }
                DeviceControlV2 deviceControl2 = new DeviceControlV2();
                deviceControl2.setFunctionName("setProperty");
                deviceControl2.setProperty(lisProperties);
                deviceControl2.setServiceId(serviceId);
                // Requires a logged-in account; the account ID goes into every gateway control
                // request.
                deviceControl2.setAuid(AccountDOImpl.getLoginAccount().getAuid());
                RetrofitUtil.getInstance().createGatewayApi().deviceControlV2(deviceControl2)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .doFinally(() -> FTNotificationMessageImpl.sendDeviceStatusMsg("sensorCalibration","","true","true"))
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult<Object>>(){
                            @Override
                            public void onCustomNext(HttpResult<Object> result) {
                                super.onCustomNext(result);
                                // On success a broadcast announces the control result; the Cordova
                                // callback is never answered in this case.
                                Intent intent = new Intent("ACTION_FTP2PAPI_DEVICECONTROL_SUCCESS");
                                FTManagers.context.sendBroadcast(intent);
                            }

                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                // Errors become a toast, converted by ErrorManager with the
                                // localised "operation failure" text as fallback.
                                OomiToast.showOomiToast(ErrorManager.convert(e, cordova.getActivity().getString(R.string.operation_failure)));
                            }
                        });
                break;
            }
            case "deviceGroupControl": {
               
                final String serialNumber = args.getString(0);
                final String resTypeID = args.getString(1);
                final String status = args.getString(2);
                final String property = args.getString(3);
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        	// Group control addresses devices by serial number and resource type
                        	// with a single property and value pair.
                        	DeviceControlParameter deviceControl = new DeviceControlParameter();
                        	deviceControl.setResTypeID(resTypeID);
                        	deviceControl.setDeviceSerialNumber(serialNumber);
                            deviceControl.setProperty(property);
                        	deviceControl.setValue(status);
                        	// Logs all four inputs under a tag made of TAG plus the case name.
                        	FTLogUtil.getInstance().d("FTP2PApi_cordova" + "deviceGroupControl", "resTypeID  : " + resTypeID + " --serialNumber : " + serialNumber + " --property :  " + property + " --status : " + status);
                            FTP2PCMD.setDeviceGroupControl(deviceControl);
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
          
            case "resourceControl": {

                final String resId = args.getString(0);
                final String status = args.getString(1);
                final String property = args.getString(2);

                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceControlParameter deviceControl = new DeviceControlParameter();
                            // Single-resource control sets only resID, property and value;
                            // exceptions are swallowed and no callback is sent.
                            deviceControl.setResID(resId);
                            deviceControl.setProperty(property);
                            deviceControl.setValue(status);
                
                            FTP2PCMD.setDeviceControl(deviceControl);
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
            case "getIrControllerInfo": {

                final String resId = args.getString(0);
                JSONObject object=new JSONObject();
                // The resource ID is sent as a small JSON object {"resID":...} serialised to a
                // string.
                object.put("resID",resId);
                FTP2PCMD.getIRControllerInfoResid(object.toString());
                break;
            }
            case "setDevProperty":{
                FTLogUtil.getInstance().d(TAG + "setDevProperty", args.toString());
                // Argument order here is service ID, property names, then values, unlike
                // deviceControl, which puts values before names.
                final String serviceId=args.getString(0);
                final JSONArray proNames = args.getJSONArray(1);
                final JSONArray statusValues=args.getJSONArray(2);
                List<ResStatus> lisProperties = new ArrayList<>();
                // Pairs names and values by index exactly as in deviceControl; a values array
                // shorter than names throws JSONException.
                for(int i=0;i<proNames.length();i++){
                    ResStatus status = new ResStatus();
                    String proName=proNames.getString(i);
                    String statusValue=statusValues.getString(i);
                    status.setProName(proName);
                    status.setValue(statusValue);
                    lisProperties.add(status);
                }
                DeviceControlV2 deviceControl2 = new DeviceControlV2();
                deviceControl2.setFunctionName("setProperty");
                deviceControl2.setProperty(lisProperties);
                deviceControl2.setServiceId(serviceId);
                deviceControl2.setAuid(AccountDOImpl.getLoginAccount().getAuid());
                RetrofitUtil.getInstance().createGatewayApi().deviceControlV2(deviceControl2)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult<Object>>(){
                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                // Only failures are surfaced, as a toast; success is silent and
                                // the callback is never answered.
                                OomiToast.showOomiToast(ErrorManager.convert(e, cordova.getActivity().getString(R.string.operation_failure)));
                            }
                        });

                break;
            }
            case "automationControl":{
                final String serviceId=args.getString(0);
                final String resId = args.getString(1);
                final JSONArray statusValues=args.getJSONArray(2);
                final JSONArray proNames = args.getJSONArray(3);
                List<ResStatus> lisProperties = new ArrayList<>();
                for(int i=0;i<proNames.length();i++){
                    ResStatus status = new ResStatus();
                    String proName=proNames.getString(i);
                    String statusValue=statusValues.getString(i);
                    status.setProName(proName);
                    status.setValue(statusValue);
                    lisProperties.add(status);
                }
                DeviceControlV2 deviceControl2 = new DeviceControlV2();
                deviceControl2.setFunctionName("setProperty");
                deviceControl2.setProperty(lisProperties);
                deviceControl2.setServiceId(serviceId);
                deviceControl2.setAuid(AccountDOImpl.getLoginAccount().getAuid());
                // Same request body as deviceControl, but sent to the automation test endpoint.
                // Because it subscribes with NoHandleObserver, nothing from this case reaches the
                // page.
                RetrofitUtil.getInstance().createGatewayApi().sendTestAutomationDeviceCommandCmd(deviceControl2)
                        .compose(RxUtil.ioToMain())
                        .subscribe(new NoHandleObserver());
                break;
            }
            case "sceneControl":{
                final String serviceId=args.getString(0);
                final String resId = args.getString(1);
                final JSONArray statusValues=args.getJSONArray(2);
                final JSONArray proNames = args.getJSONArray(3);
                List<ResStatus> lisProperties = new ArrayList<>();
                for(int i=0;i<proNames.length();i++){
                    ResStatus status = new ResStatus();
                    String proName=proNames.getString(i);
                    String statusValue=statusValues.getString(i);
                    status.setProName(proName);
                    status.setValue(statusValue);
                    lisProperties.add(status);
                }
                DeviceControlV2 deviceControl2 = new DeviceControlV2();
                deviceControl2.setFunctionName("setProperty");
                deviceControl2.setProperty(lisProperties);
                deviceControl2.setServiceId(serviceId);
                deviceControl2.setAuid(AccountDOImpl.getLoginAccount().getAuid());

                // Sends to the scene test endpoint through GatewayApiUtil; the observer's
                // callbacks send neither a callback result nor a broadcast.
                GatewayApiUtil.sendTestSceneDeviceCommandCmd(deviceControl2,new CustomObserver(){

                    @Override
                    public void onCustomSubscribe(Disposable d) {

                    }

                    @Override
                    public void onCustomNext(HttpResult o) {
                        if(Code.OPERATE_SUCCESS.equals(o.getCode())){

                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
                break;
            }
            case "getKeyList": {


                String resId = args.getString(0);
                FTLogUtil.getInstance().d("getKeyList>>>>>>"+resId);
                // Builds the lookup form from the login account, the selected home and the current
                // IR selection, so setSelectIR must have run first.
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
                // templateId is captured before the request, so the result format follows the
                // selection at call time even if it changes before the response.
                String templateId=irRemoteItemInfo.getIrControllerInfo().getTemplateId();
                IRControllerInfoForm infoForm = new IRControllerInfoForm();
                infoForm.setAuid(auid);
                infoForm.setResId(resId);
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);
                RetrofitUtil.getInstance().createGatewayApi().getIRControllerInfoByResId(infoForm)
                        .map(new OomiHttpFilterDataFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult<IRControllerInfo>>(){
                            @Override
                            public void onCustomNext(HttpResult<IRControllerInfo> infoHttpResult) {
                                super.onCustomNext(infoHttpResult);
                                // Air-conditioner templates, whose ID contains "widgetIRAC",
                                // return the model key as is; other templates return the learned
                                // keys serialised to JSON.
                                if(templateId.contains("widgetIRAC")){
                                    callbackContext.success(infoHttpResult.getData().getModelKey());
                                }else{
                                    callbackContext.success(JsonUtils.toJson(infoHttpResult.getData().getLearnKey()));
                                }
                            }

                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                // A failed request answers success with an empty string, so the
                                // page tells failure apart by the empty result, not by the error
                                // callback.
                                callbackContext.success("");
                            }
                        });
                break;
            }
            case "editIRPopup": {
                String url = args.getString(0);
                Activity activity = cordova.getActivity();
                OomiTwoOptionsDialog dialog = new OomiTwoOptionsDialog();
                dialog.setViewData(
                        activity.getString(R.string.ir_btn_set_dialog_title),
                        activity.getString(R.string.ir_btn_set_dialog_content),
                        activity.getString(R.string.ir_btn_set_dialog_no),
                        activity.getString(R.string.ir_btn_set_dialog_yes)
                );
                // The dialog is shown only when the host is a FragmentActivity; otherwise nothing
                // happens and no callback is sent.
                if (activity instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "editIRPopup");
                    // The listener is attached after show; choosing the right option opens the
                    // page URL passed as the first argument, and the left option does nothing.
                    dialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                        @Override
                        public void onRightClick() {
                            DestinationActivity.openFullHTMLPage(activity, url);
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                }
                break;
            }
            case "learnIRNotice": {
                Activity activity = cordova.getActivity();
                ModelDialogTitleOkInstance okInstance = new ModelDialogTitleOkInstance();
                okInstance.setTitle(activity.getString(R.string.button_is_not_set));
                okInstance.setContent(activity.getString(R.string.please_go_to));
                okInstance.setCenter();
                // Uses the platform fragment manager rather than the support one used by the other
                // dialogs.
                okInstance.show(activity.getFragmentManager(), null);
                break;
            }
            case "learnIR": {
                String resId = args.getString(0);
                int keyId = args.getInt(1);
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();

                IROpControllerInfoForm opForm = new IROpControllerInfoForm();
                opForm.setAuid(auid);
                opForm.setResId(resId);
                opForm.setKeyId(keyId);
                opForm.setHomeId(homeId);
                opForm.setFloorId(floorId);
                opForm.setDevUUId(deviceUUId);
                opForm.setRoomId(roomId);
                // The status request is only built here and then handed to the handler as its
                // second action, to be run after the preparation call.
                Observable<HttpResult<Map>> getIRLearnStatus = RetrofitUtil.getInstance().createGatewayApi().getIRLearnStatus(opForm);
                RxBaseDaleyRetryHandlerV2 handler = RxBaseDaleyRetryHandlerV2.newInstance();
                handler.setFirstAction(RetrofitUtil.getInstance().createGatewayApi().prepareIrLearn(opForm));
                handler.setSecondAction(getIRLearnStatus);
                // Configured for the learn flow: six second-action retries, each 5 * 1000 = 5000
                // ms apart, while the response code is IR_LEARN_UNKNOW_ERROR.
                handler.setSecondRetryTimes(6);
                handler.setSecondDelay(5 * 1000);
                handler.setRetryCode(Code.IR_LEARN_UNKNOW_ERROR);
                handler.setResultObserver(new DefaultGlobalObserver<HttpResult<Map>>() {
                    @Override
                    public void onCustomNext(HttpResult<Map> httpResult) {
                        String code=httpResult.code;
                        String value="";
                        // Code 5015 reports "false" and 1000 reports "true"; any other code
                        // reports an empty string. The resource ID and the returned data are sent
                        // along with it.
                        if(Code.IR_LEARN_FAILED.equals(code)){
                            value="false";
                        }
                        if(Code.OPERATE_SUCCESS.equals(code)){
                            value="true";
                        }
                        // The result goes out as an "IR_Learn" status message carrying the
                        // resource ID, the response data as JSON and the true/false/empty flag.
                        FTNotificationMessageImpl.sendDeviceStatusMsg("IR_Learn", resId, JsonUtils.toJson(httpResult.getData()),value);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                    }
                });
                break;
            }
            case "IRWidgetPopup": {
                String id = args.getString(0);
                // Hands the ID to showWidgetPOP; nothing is sent back to the page.
                FTNotificationMessageImpl.showWidgetPOP(id);
                break;
            }
            case "getDesktopDeviceJson":{
                break;
            }
            case "ir_DeviceType":{
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                // Reads location from the current IR selection; a missing selection makes these
                // calls throw before the request is built.
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
                IRGetDeviceTypeForm infoForm=new IRGetDeviceTypeForm();
                infoForm.setAuid(auid);
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);
                // The convert function unwraps the response to its data list, which is then
                // broadcast as GET_DEVICE_TYPE_RSP; errors fall to the default observer handling.
                RetrofitUtil.getInstance().createGatewayApi().getRemoteCodeDeviceType(infoForm)
                        .map(new OomiHttpConvertFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<List<IRDevInfo>>(){
                            @Override
                            public void onCustomNext(List<IRDevInfo> irDevInfos) {
                                super.onCustomNext(irDevInfos);
                                String devInfoList = JsonUtils.toJson(irDevInfos);
                                FTNotificationMessageImpl.sendDeviceStatusMsg("GET_DEVICE_TYPE_RSP","",devInfoList,"");
                                FTLogUtil.getInstance().d("KingSwim", "ir_DeviceType-------------- ="+devInfoList);
                            }
                        });
                break;
            }
            case "ir_brand":{
                String devId = args.getString(0);
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
                // Same form as ir_DeviceType plus the chosen device type ID, so brands are fetched
                // for that type and location.
                IRGetBrandInfoForm infoForm=new IRGetBrandInfoForm();
                infoForm.setAuid(auid);
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);
                infoForm.setDevId(devId);
                RetrofitUtil.getInstance().createGatewayApi().getRemoteCodeBrand(infoForm)
                        .map(new OomiHttpConvertFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<List<IRBrandInfo>>(){
                            @Override
                            public void onCustomNext(List<IRBrandInfo> irBrandInfos) {
                                super.onCustomNext(irBrandInfos);
                                String brandInfos = JsonUtils.toJson(irBrandInfos);
                                // The brand list is broadcast as JSON in a GET_BRAND_RSP status
                                // message rather than returned through the callback.
                                FTNotificationMessageImpl.sendDeviceStatusMsg("GET_BRAND_RSP","",brandInfos,"");
                                FTLogUtil.getInstance().d("KingSwim", "brands-------------- ="+brandInfos);
                            }
                        });
                break;
            }
            case "ir_getCodeNum":{
                String devId = args.getString(0);
                String brandId = args.getString(1);
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
                IRGetCodeNumForm infoForm=new IRGetCodeNumForm();
                infoForm.setAuid(auid);
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);
                infoForm.setDevId(devId);
                infoForm.setBrandId(brandId);
                // Both requests share one form; the first asks for the code numbers and the second
                // is the status query handed to the handler.
                Observable<HttpResult> remoteCodeNum = RetrofitUtil.getInstance().createGatewayApi().getRemoteCodeNum(infoForm);
                Observable<HttpResult<List<Integer>>> codeNumStatus= RetrofitUtil.getInstance().createGatewayApi().getCodeNumStatus(infoForm);

                RxBaseDaleyRetryHandlerV2 handler= RxBaseDaleyRetryHandlerV2.newInstance();
                handler.setFirstAction(remoteCodeNum);
                handler.setSecondAction(codeNumStatus);
                // Polling here uses a 3000 ms delay and four retries while the code is
                // IR_REQUEST_STILL_IN_OPERATING_STATUS.
                handler.setSecondDelay(3000);
                handler.setSecondRetryTimes(4);
                handler.setRetryCode(Code.IR_REQUEST_STILL_IN_OPERATING_STATUS);
                handler.setResultObserver(new DefaultGlobalObserver<HttpResult<List<Integer>>>(){
                    @Override
                    public void onCustomNext(HttpResult<List<Integer>> httpResult) {
                        super.onCustomNext(httpResult);
                        String irCodeNumList = JsonUtils.toJson(httpResult.getData());
                        // The resulting integer list is broadcast as GET_IR_CODENUM_RSP; failures
                        // are only logged.
                        FTNotificationMessageImpl.sendDeviceStatusMsg("GET_IR_CODENUM_RSP","",irCodeNumList,"");
                        FTLogUtil.getInstance().d("KingSwim", "codes-------------- ="+irCodeNumList);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        FTLogUtil.getInstance().d("KingSwim", "onCustomError="+e.getMessage());
                    }
                });
                break;
            }
            case "ir_testRemote":{
                String devId = args.getString(0);
                String brandId = args.getString(1);
                String devResId=args.getString(2);
                String codeNum=args.getString(3);
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
                IRTestRemotecInfoForm infoForm=new IRTestRemotecInfoForm();
                infoForm.setAuid(auid);
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);
                infoForm.setDevId(devId);
                infoForm.setBrandId(brandId);
                infoForm.setDevResId(devResId);
                // The code number is sent as the page's string, together with device type, brand
                // and the device resource ID.
                infoForm.setCodeNum(codeNum);

                Observable<HttpResult> remoteCodeKeyTest = RetrofitUtil.getInstance().createGatewayApi().remoteCodeKeyTest(infoForm);
                Observable<HttpResult> remoteCodeKeyTestStatus = RetrofitUtil.getInstance().createGatewayApi().getRemoteCodeKeyTestStatus(infoForm);
                RxBaseDaleyRetryHandlerV2 handler= RxBaseDaleyRetryHandlerV2.newInstance();
                handler.setFirstAction(remoteCodeKeyTest);
                handler.setSecondAction(remoteCodeKeyTestStatus);
                // Polling for the key test uses a 5000 ms delay and five retries while the code is
                // IR_REQUEST_STILL_IN_OPERATING_STATUS.
                handler.setSecondDelay(5000);
                handler.setSecondRetryTimes(5);
                handler.setRetryCode(Code.IR_REQUEST_STILL_IN_OPERATING_STATUS);
                handler.setResultNoDataObserver(new DefaultGlobalObserver<HttpResult>(){
                    @Override
                    public void onCustomNext(HttpResult httpResult) {
                        super.onCustomNext(httpResult);
                        // A successful test sends IR_TEST_REMOTE_RSP with all fields empty;
                        // failures only log, so the page hears nothing on error.
                        FTNotificationMessageImpl.sendDeviceStatusMsg("IR_TEST_REMOTE_RSP","","","");
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        FTLogUtil.getInstance().d("KingSwim", "onCustomError="+e.getMessage());
                    }
                });
                // Logs the raw arguments at error level after the request chain is set up.
                FTLogUtil.getInstance().e("KingSwim", "ir_testRemote--------------args="+args);
                break;
            }
            case "update_IrController":{

                String devId = args.getString(0);
                String brandId = args.getString(1);
                String resId=args.getString(2);
                String codeNum=args.getString(3);
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();
                IRRemotecInfoForm infoForm=new IRRemotecInfoForm();
                infoForm.setAuid(auid);
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);
                infoForm.setDevId(devId);
                infoForm.setBrandId(brandId);
                // Unlike ir_testRemote, the form sets resId rather than devResId, with the third
                // argument going there.
                infoForm.setResId(resId);
                infoForm.setCodeNum(codeNum);
                Observable<HttpResult> updateRemoteCodeData = RetrofitUtil.getInstance().createGatewayApi().updateRemoteCodeData(infoForm);
                Observable<HttpResult> updateRemoteCodeStatus = RetrofitUtil.getInstance().createGatewayApi().getUpdateRemoteCodeStatus(infoForm);
                RxBaseDaleyRetryHandlerV2 handler= RxBaseDaleyRetryHandlerV2.newInstance();
                handler.setFirstAction(updateRemoteCodeData);
                handler.setSecondAction(updateRemoteCodeStatus);
                // Polling for the update uses a 2000 ms delay and four retries while the code is
                // IR_REQUEST_STILL_IN_OPERATING_STATUS.
                handler.setSecondDelay(2000);
                handler.setSecondRetryTimes(4);
                handler.setRetryCode(Code.IR_REQUEST_STILL_IN_OPERATING_STATUS);
                handler.setResultNoDataObserver(new DefaultGlobalObserver<HttpResult>(){
                    @Override
                    public void onCustomNext(HttpResult httpResult) {
                        super.onCustomNext(httpResult);
                        // Success and failure both send UPDATE_IR_CONTROLLER_RSP, with "true" or
                        // "false" in the value field, so the page always hears the outcome.
                        FTNotificationMessageImpl.sendDeviceStatusMsg("UPDATE_IR_CONTROLLER_RSP","","true","");
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        FTNotificationMessageImpl.sendDeviceStatusMsg("UPDATE_IR_CONTROLLER_RSP","","false","");
                        FTLogUtil.getInstance().d("KingSwim", "onCustomError="+e.getMessage());
                    }
                });
                FTLogUtil.getInstance().d("KingSwim", "update_IrController--------------args="+args);
                break;
            }
            default:
                break;
        }

        // Returning true for every action tells Cordova each action was handled, including default
        // and empty cases.
        return true;
    }

    @Override
    public boolean execute(String action, JSONObject args, final CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "irSceneSendIR":{
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();

                // The location comes from the arguments, not from the IR selection, so this case
                // does not depend on setSelectIR.
                String resId = args.optString("resId");
                String value = args.optString("value");
                int keyId = args.optInt("keyId");
                String floorId = args.optString("floorId");
                String deviceUUId = args.optString("deviceUuid");
                String roomId = args.optString("roomId");

                IROpControllerInfoForm infoForm = new IROpControllerInfoForm();
                infoForm.setAuid(auid);
                infoForm.setResId(resId);
                infoForm.setKeyId(keyId);
                // A value equal to OOMI_NULL leaves the form's value unset; any other string,
                // including "", is sent.
                if(!OOMI_NULL.equals(value)){
                    infoForm.setValue(value);
                }
                infoForm.setHomeId(homeId);
                infoForm.setFloorId(floorId);
                infoForm.setDevUUId(deviceUUId);
                infoForm.setRoomId(roomId);

                // The key send reports only failures, as a toast; success is silent and no
                // callback is answered.
                RetrofitUtil.getInstance().createGatewayApi().sendIRKey(infoForm)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult<Boolean>>(){
                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                OomiToast.showOomiToast(ErrorManager.convert(e, cordova.getActivity().getString(R.string.operation_failure)));
                            }
                        });
            break;
            }
            case "sendIR": {

                // Same request as irSceneSendIR, but floor, device UUID and room come from the
                // current IR selection instead of the arguments.
                final String resId = args.optString("resId");
                final int keyId = args.optInt("keyId");
                final String value= args.optString("value");
                String auid = AccountDOImpl.getLoginAccount().getAuid();
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String floorId = irRemoteItemInfo.getFloorInfo().getFloorId();
                String deviceUUId = irRemoteItemInfo.getDeviceInfo().getDeviceUuid();
                String roomId = irRemoteItemInfo.getRoomInfo().getRoomId();

                IROpControllerInfoForm opForm = new IROpControllerInfoForm();
                opForm.setAuid(auid);
                opForm.setResId(resId);
                opForm.setKeyId(keyId);
                if(!OOMI_NULL.equals(value)){
                    opForm.setValue(value);
                }
                opForm.setHomeId(homeId);
                opForm.setFloorId(floorId);
                opForm.setDevUUId(deviceUUId);
                opForm.setRoomId(roomId);
                RetrofitUtil.getInstance().createGatewayApi().sendIRKey(opForm)
                        .map(new OomiHttpFilterCodeFunction<>())
                        .compose(RxUtil.ioToMain())
                        .subscribe(new DefaultGlobalObserver<HttpResult<Boolean>>(){
                            @Override
                            public void onCustomError(Throwable e) {
                                super.onCustomError(e);
                                OomiToast.showOomiToast(ErrorManager.convert(e, cordova.getActivity().getString(R.string.operation_failure)));
                            }
                        });
                break;
            }
            case "OOMI_ALERT":
                // Shows the "content" field as a toast; a missing field shows an empty toast.
                OomiToast.showOomiToast(args.optString("content"));
                break;
            case "OOMI_POP":
                String content = args.optString("content");
                String title = args.optString("title");
                // The cast requires the host activity to be a FragmentActivity.
                FragmentActivity activity = (FragmentActivity) cordova.getActivity();
                OomiTwoOptionsDialog dialog = new OomiTwoOptionsDialog();
                // Title and content only, with no choice listener, so the dialog just displays and
                // reports nothing back.
                dialog.setViewData(title, content);
                dialog.show(activity.getSupportFragmentManager(), null);

                break;
            case "doorLock_tick":
                // A missing isAutoLock counts as false; the flag is stored per device UUID under
                // the DOORLOCK_AUTO_LOCK preference name.
                boolean isAutoLock = args.optBoolean("isAutoLock", false);
                String deviceUUID = args.optString("deviceUUID");
                if (deviceUUID != null) {
                    UtilsSharedPreferences.saveBooleanSharedPreferences("DOORLOCK_AUTO_LOCK", deviceUUID, isAutoLock);
                }
                break;

            case "getMonitorPageDetailAndConfigInfo":
                String roomId = args.optString("roomId", "");
                FTLogUtil.getInstance().d("KING=", "roomId=" + roomId);

                // The answer combines the global config info and the detail info for the given
                // room, with "" when no roomId is sent, serialised to JSON.
                MonitorInfoToWeb monitorInfoToWeb = MonitorInfoToWeb.newInstance();

                HashMap<String, Object> monitorInfoToWebMap = new HashMap<>();
                monitorInfoToWebMap.put("configInfo", monitorInfoToWeb.getConfigInfo());
                monitorInfoToWebMap.put("detailInfo", monitorInfoToWeb.getDetailInfo(roomId));

                callbackContext.success(JsonUtils.toJson(monitorInfoToWebMap));
                break;

            case "monitorPagePopup":
                String toPopPageRoomId = args.optString("roomId", "");
                // proId defaults to 0 when absent; room ID and proId travel as JSON in the
                // WHITCHROOM_KEY extra of a WHITCHROOM_ACTION broadcast.
                int proId = args.optInt("proId", 0);

                WhitchRoom whitchRoom = new WhitchRoom();
                whitchRoom.setRoomId(toPopPageRoomId);
                whitchRoom.setProId(proId);

                Intent intent = new Intent();
                intent.setAction("WHITCHROOM_ACTION");
                intent.putExtra("WHITCHROOM_KEY", JsonUtils.toJson(whitchRoom));
                cordova.getActivity().sendBroadcast(intent);
                break;

            case "coolDownChanged":
                // A missing status counts as false; the boolean is broadcast under EXTRA_MESSAGE
                // with action ACTION_DATA_IS_CHANGED.
                boolean isCoolDownChanged = args.optBoolean("status", false);

                Intent coolDownIntent = new Intent();
                coolDownIntent.setAction("ACTION_DATA_IS_CHANGED");
                coolDownIntent.putExtra("EXTRA_MESSAGE", isCoolDownChanged);
                cordova.getActivity().sendBroadcast(coolDownIntent);
            // coolDownChanged has no break and falls into this default, which only breaks, so no
            // further work happens.
            default:
                break;
        }
        // As in the other overload, true is returned for every action, known or not.
        return true;
    }

}
