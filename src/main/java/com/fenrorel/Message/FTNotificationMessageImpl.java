/*
 * Turns SDK and gateway events into Android broadcast intents for the app's screens and other
 * listeners. Each static method builds an Intent for a fixed action string and attaches the
 * payload under a fixed extra key, either directly, in a Bundle, or wrapped in an
 * FTNotificationMessage. It then sends the intent through the shared FTManagers.context, so that
 * field must be assigned before any call. Dialog-style notices share one route: several helpers
 * fill a message with a type and ID and hand it to sendCustomContentDialogShowMsg. Receivers
 * depend on the exact action and key strings, and several of them are reused across methods, so
 * any change here must be matched on the receiving side.
 */
package com.fenrorel.Message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenrorel.SDK.BLL.entities.DeviceByResList;
import com.fenrorel.SDK.BLL.entities.DeviceReportInfo;
import com.fenrorel.SDK.BLL.entities.DisarmInfo;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.linklevel.entities.MonitorDeviceInfo;
import com.fenrorel.linklevel.entities.ResourceRecordInfo;
import com.fenrorel.linklevel.entities.SuperIQTriggerDetail;
import com.fenrorel.linklevel.entities.WallMoteInfo;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.notification.entities.PushedMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FTNotificationMessageImpl {
    /**
     * Prefix for log tags. sendResourceListMsg, sendLinkStatusBroadcast and sendRSICreateBroadcast
     * append their own suffix to it, so their entries can be filtered apart.
     */
    private static String TAG = "FTNotificationMessageImpl";

    /**
     * 设备属性状态改变以消息的形式发送出去
     *
     * @param title
     * @param ID
     * @param content
     * @param stringID
     */
    public synchronized static void sendDeviceStatusMsg(String title, String ID, String content, String stringID) {
        // The synchronized modifier locks on the class object, and no other method here is
        // synchronized. It therefore orders only concurrent callers of this method, not broadcasts
        // sent by the others. The stringID argument lands in the status field, not in stringID.
        Intent intent = new Intent("ACTION_DEVICE_STATUS_MESSAGE");
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.title = title;
        notificationMessage.ID = ID;
        notificationMessage.content = content;
        notificationMessage.status = stringID;
        intent.putExtra("EXTRA_DEVICE_STATUS_MESSAGE", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * 设备在线状态改变的消息
     *
     * @param title
     * @param ID
     * @param content
     * @param stringID
     * @param info
     */
    public static void sendDeviceOnlineStatus(String title, String ID, String content, String stringID, WidgetAndDeviceInfoSerializable info) {
        // Uses the same action and extra key as sendDevPropertyStatus and sendChangeNameBroadcast,
        // and fills the same five fields. A receiver cannot tell the three apart from the intent
        // alone; only the field values differ.
        Intent intent1 = new Intent("ACTION_CHANGE_NAME_MESSAGE");
        FTNotificationMessage notificationMessageCopy = new FTNotificationMessage();
        notificationMessageCopy.title = title;
        notificationMessageCopy.ID = ID;
        notificationMessageCopy.content = content;
        notificationMessageCopy.status = stringID;
        notificationMessageCopy.widgetAndDeviceInfo = info;
        intent1.putExtra("EXTRA_CHANGE_NAME_MESSAGE", notificationMessageCopy);
        FTManagers.context.sendBroadcast(intent1);
    }

    public static void sendDevPropertyStatus(String title, String ID, String content, String stringID, WidgetAndDeviceInfoSerializable info) {
        // Same body as sendDeviceOnlineStatus: same action, key and fields. Any change to the
        // change-name message layout must be kept in step across all three senders of that action.
        Intent intent1 = new Intent("ACTION_CHANGE_NAME_MESSAGE");
        FTNotificationMessage notificationMessageCopy = new FTNotificationMessage();
        notificationMessageCopy.title = title;
        notificationMessageCopy.ID = ID;
        notificationMessageCopy.content = content;
        notificationMessageCopy.status = stringID;
        notificationMessageCopy.widgetAndDeviceInfo = info;
        intent1.putExtra("EXTRA_CHANGE_NAME_MESSAGE", notificationMessageCopy);
        FTManagers.context.sendBroadcast(intent1);
    }

    /**
     * 发送所有通道信息
     *
     * @param content
     */
    public static void sendAllPowerBroadcast(String content) {
        // Sets only content; title, ID, status and widgetAndDeviceInfo keep
        // FTNotificationMessage's defaults. The five-argument overload further down uses the same
        // action and key, so receivers must cope with both a sparse and a full message.
        Intent intent = new Intent("ACTION_ALL_POWER_MESSAGE");
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.content = content;
        intent.putExtra("EXTRA_ALL_POWER_MESSAGE", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * 改名信息以消息发送出去
     *
     * @param title
     * @param ID
     * @param content
     * @param stringID
     * @param info
     */
    public static void sendChangeNameBroadcast(String title, String ID, String content, String stringID, WidgetAndDeviceInfoSerializable info) {
        // Third sender of the change-name action. As in the other two, the stringID parameter is
        // stored as status.
        Intent intent = new Intent("ACTION_CHANGE_NAME_MESSAGE");
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.title = title;
        notificationMessage.ID = ID;
        notificationMessage.content = content;
        notificationMessage.status = stringID;
        notificationMessage.widgetAndDeviceInfo = info;
        intent.putExtra("EXTRA_CHANGE_NAME_MESSAGE", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * 发送resourceList的信息
     *
     * @param title
     * @param ID
     * @param content
     * @param stringID
     * @param info
     */
    public void sendResourceListMsg(String title, String ID, String content, String stringID, WidgetAndDeviceInfoSerializable info) {
        // info is dereferenced for the log text before anything is sent, so a null info throws
        // NullPointerException and no broadcast goes out. Unlike its neighbours this is an
        // instance method, so callers need an FTNotificationMessageImpl object.
        Log.d(TAG + "info", title + "_" + ID + "_" + content + "_" + stringID + "_" + info.getRelationID() + "_" + info.getResourceList());
        Intent intent = new Intent("ACTION_CHANGE_RESOURCELIST_MESSAGE");
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.title = title;
        notificationMessage.ID = ID;
        notificationMessage.content = content;
        notificationMessage.status = stringID;
        notificationMessage.widgetAndDeviceInfo = info;
        intent.putExtra("EXTRA_CHANGE_RESOURCELIST_MESSAGE", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendCustomContentDialogShowMsg(FTNotificationMessage notificationMessage) {
        // Common exit for dialog-style notices. showLoading, sendLinkFail, sendUpdate,
        // sendGeneralOk, sendGeneralBackAndOk and sendGeneral all build a message and end here.
        // They differ only in the type, ID, status, content and stringID they set.
        Intent intent = new Intent("com.fenrorel.ACTION_NOTI_CUSTOMCONTENT_DIALOG");
        intent.putExtra("extra.com.fenrorel.EXTRA_CUSTOM_CONTENT_KEY", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendCustomContentDialogDataCallBackMsg(FTNotificationMessage notificationMessage) {
        // Shares the extra key with sendCustomContentDialogShowMsg but uses a separate action. A
        // receiver registered only for the show action does not get these data call-backs.
        Intent intent = new Intent("com.fenrorel.ACTION_NOTI_CUSTOMCONTENT_DATA_BACK");
        intent.putExtra("extra.com.fenrorel.EXTRA_CUSTOM_CONTENT_KEY", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void showLoading(boolean show) {
        // status is fixed to the string "false", and the requested visibility goes in showLoading
        // instead. For example, showLoading(true) sends type DIALOG_LOADING_TYPE, status "false"
        // and showLoading true.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.showLoading = show;
        notificationMessage.status = "false";
        notificationMessage.type = "DIALOG_LOADING_TYPE";
        sendCustomContentDialogShowMsg(notificationMessage);
    }

    public static void getCubeVersionSucceed(final String message) {
        // Carries the version text as a plain String under EXTRA_MESSAGE. Other methods in this
        // class put booleans under that same key, so receivers must read it with the getter that
        // matches this action.
        Intent intent = new Intent("ACTION_CUBE_VERSION");
        intent.putExtra("EXTRA_MESSAGE", message);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void getDeviceVersionSucceed() {
        // Carries no extras; the action alone signals the result.
        Intent intent = new Intent("ACTION_DEVICE_VERSION");
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * 网络的连接状态
     *
     * @param notificationMessage
     */
    public static void sendLinkStatusBroadcast(FTNotificationMessage notificationMessage) {
        // The log entry is written before the send, so it appears even when the send itself
        // throws. sendP2PLinkNotification also reaches the link action through this method.
        Intent intent = new Intent("ACTION_LINK_MESSAGE");
        intent.putExtra("EXTRA_LINK_MESSAGE", notificationMessage);
        FTLogUtil.getInstance().d(TAG + "_oomi_link", "send link message");
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * 服务器的设备数据转化成app侧的设备
     *
     * @param info
     */
    public static void sendDeviceBroadcast(DeviceReportInfo info) {
        // The server report is first mapped by deviceReportInfoToBaseDevice, so only model, serial
        // number, manufacturer and name reach receivers. A null info throws inside that mapping
        // before any intent is built.
        BaseDevice baseDevice = deviceReportInfoToBaseDevice(info);
        Intent intent = new Intent("ACTION_DEVICE_MESSAGE");
        intent.putExtra("EXTRA_DEVICE_MESSAGE", baseDevice);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendWeatherStateMsg(ArrayList<DeviceByResList> weatherSSIDeviceList) {
        // The ArrayList travels as a Serializable extra, so each DeviceByResList element must
        // itself be serializable when the intent is marshalled.
        Intent intent = new Intent("ACTION_GET_WEATHER_DEVICE_STATE");
        intent.putExtra("EXTRA_WEATHER_DEVICE_STATE", weatherSSIDeviceList);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendLinkFail(String message) {
        // Reports a control failure as a toast-type notice with a fixed ID, routed through the
        // dialog action. The message argument becomes the content.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.ID = "SYSTEM_DEVICE_CONTROL_FAIL";
        notificationMessage.type = "DIALOG_TOAST_TYPE";
        notificationMessage.content = message;
        sendCustomContentDialogShowMsg(notificationMessage);
    }

    public static void sendDeviceFinishBroadcast(boolean value) {
        // The boolean result goes under its own key. A receiver reading it with getBooleanExtra
        // gets its own supplied default if the key is absent.
        Intent intent = new Intent("ACTION_ADD_DEVICE_SUCCEED_MESSAGE");
        intent.putExtra("EXTRA_ADD_DEVICE_SUCCEED_MESSAGE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDeviceDetailFinishBroadcast(boolean value) {
        Intent intent = new Intent("ACTION_DEVICE_DETAIL_FINISH_MESSAGE");
        intent.putExtra("EXTRA_DEVICE_DETAIL_FINISH_MESSAGE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendRoomRenameBroadcast(boolean value) {
        Intent intent = new Intent("ACTION_ROOM_RENAME_SUCCEED_MESSAGE");
        intent.putExtra("EXTRA_ROOM_RENAME_SUCCEED_MESSAGE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDeviceRenameBroadcast(boolean value) {
        Intent intent = new Intent("ACTION_DEVICE_RENAME_SUCCEED_MESSAGE");
        intent.putExtra("EXTRA_DEVICE_RENAME_SUCCEED_MESSAGE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendChangeTimeBroadcast(boolean state) {
        // Only a boolean flag is sent; what true means is settled by the receiver of this action.
        Intent intent = new Intent("ACTION_SET_24_12_MESSAGE");
        intent.putExtra("EXTRA_SET_24_12_MESSAGE", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void setTimeSucceed() {
        // Action-only signal. This action string has no ACTION_ prefix, so receivers must register
        // the exact literal.
        Intent intent = new Intent("SET_TIME_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDeviceChangeRoomBroadcast(boolean value) {
        Intent intent = new Intent("ACTION_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE");
        intent.putExtra("EXTRA_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUpdate(String message, boolean isShow) {
        // isShow becomes the string status "true" or "false", and message becomes content. For
        // example, sendUpdate(v, false) sends ID SYSTEM_CUBE_UPDATE, status "false" and content v.
        // The other senders here leave priority at its default.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.ID = "SYSTEM_CUBE_UPDATE";
        notificationMessage.type = "DIALOG_UPDATE_TYPE";
        notificationMessage.status = isShow ? "true" : "false";
        notificationMessage.content = message;
        notificationMessage.priority = 1;               //更新的信息优先级设置为1
        sendCustomContentDialogShowMsg(notificationMessage);
    }

    public static void sendGeneralOk(String flag, String ok, String content) {
        // flag becomes the message ID, ok goes into stringID, and status is fixed to "true". Apart
        // from type, the shape matches sendGeneralBackAndOk.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.ID = flag;
        notificationMessage.type = "DIALOG_GENERAL_TYPE_OK";
        notificationMessage.status = "true";
        notificationMessage.content = content;
        notificationMessage.stringID = ok;
        sendCustomContentDialogShowMsg(notificationMessage);
    }

    public static void sendGeneralBackAndOk(String flag, String ok, String content) {
        // Differs from sendGeneralOk only in the type string, which marks the back-and-ok variant.
        // Keep the two in step when changing the message layout.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.ID = flag;
        notificationMessage.type = "DIALOG_GENERAL_TYPE_BACK_OK";
        notificationMessage.status = "true";
        notificationMessage.content = content;
        notificationMessage.stringID = ok;
        sendCustomContentDialogShowMsg(notificationMessage);
    }

    public static void sendAllPowerBroadcast(String title, String ID, String content, String stringID, WidgetAndDeviceInfoSerializable info) {
        // Full form of the all-power message, sharing action and key with the one-argument
        // overload. Its log call uses a fixed literal tag rather than TAG, so search for that
        // literal to find the entries.
        Intent intent = new Intent("ACTION_ALL_POWER_MESSAGE");
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.title = title;
        notificationMessage.ID = ID;
        notificationMessage.content = content;
        notificationMessage.status = stringID;
        notificationMessage.widgetAndDeviceInfo = info;
        intent.putExtra("EXTRA_ALL_POWER_MESSAGE", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
        FTLogUtil.getInstance().d("FTLinkMessageOperate", "sendAllPowerBroadcast~");
    }

    public static void sendGeneral(String flag, String content) {
        // Plain general notice. No stringID is set, unlike in sendGeneralOk and
        // sendGeneralBackAndOk.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.ID = flag;
        notificationMessage.type = "DIALOG_GENERAL_TYPE";
        notificationMessage.status = "true";
        notificationMessage.content = content;
        sendCustomContentDialogShowMsg(notificationMessage);
    }

    public static BaseDevice deviceReportInfoToBaseDevice(DeviceReportInfo deviceReportInfoTemp) {
        // Builds a fresh BaseDevice and copies four fields, renaming them on the way: serial
        // number to sn, manufacturer to manufacturerCode, and device name to deviceDefaultName.
        // Every other BaseDevice field keeps what the no-argument constructor gives it.
        BaseDevice baseDevice = new BaseDevice();
        baseDevice.setModel(deviceReportInfoTemp.getModel());
        baseDevice.setSn(deviceReportInfoTemp.getSerialNumber());
        baseDevice.setManufacturerCode(deviceReportInfoTemp.getManufacturer());
        baseDevice.setDeviceDefaultName(deviceReportInfoTemp.getDeviceName());
        return baseDevice;
    }

    /**
     * The Cube's version update change.
     */
    public static void sendCubeVersionBroadcast(String version, String state) {
        // Sent on its own version-update action, not through the dialog route, even though it
        // fills an FTNotificationMessage. version goes into content and state into status.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.ID = "";
        notificationMessage.type = "";
        notificationMessage.status = state;
        notificationMessage.content = version;
        Intent intent = new Intent("ACTION_CUBE_VERSION_UPDATE");
        intent.putExtra("EXTRA_CUBE_VERSION_UPDATE", notificationMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendRSICreateBroadcast(String type, String content, boolean state) {
        // Uses FTSDKRSINotifaction and takes the boolean state directly, rather than the string
        // status of FTNotificationMessage. Only this create path logs the content; the delete twin
        // below does not.
        FTSDKRSINotifaction ftsdkrsiNotifaction = new FTSDKRSINotifaction();
        ftsdkrsiNotifaction.type = type;
        ftsdkrsiNotifaction.status = state;
        ftsdkrsiNotifaction.content = content;
        Intent intent = new Intent("ACTION_RSI_CREATE");
        intent.putExtra("EXTRA_RSI_CREATE", ftsdkrsiNotifaction);
        FTManagers.context.sendBroadcast(intent);
        FTLogUtil.getInstance().d(TAG + "_sendRSICreateBroadcast", content);
    }

    public static void sendRSIDeleteBroadcast(String type, String content, boolean state) {
        // Mirror of sendRSICreateBroadcast on the delete action and key; receivers of both read
        // the same three fields.
        FTSDKRSINotifaction ftsdkrsiNotifaction = new FTSDKRSINotifaction();
        ftsdkrsiNotifaction.type = type;
        ftsdkrsiNotifaction.status = state;
        ftsdkrsiNotifaction.content = content;
        Intent intent = new Intent("ACTION_RSI_DELETE");
        intent.putExtra("EXTRA_RSI_DELETE", ftsdkrsiNotifaction);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDelayBroadcast(PushedMessage pushedMessage) {
        // Forwards the pushed message unchanged as an extra. PushedMessage must be serializable or
        // parcelable for a putExtra overload to accept it.
        Intent intent = new Intent("ACTION_DELAY_MESSAGE");
        intent.putExtra("EXTRA_DELAY_MESSAGE", pushedMessage);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void addingDeviceBroadcast() {
        Intent intent = new Intent("CMD_ADDING_DEVICE");
        FTManagers.context.sendBroadcast(intent);
    }


    public static void sendStopDevicesAddBroadcast(boolean success, int code) {
        // The success flag and the int result code travel as separate extras. The code must be
        // read with getIntExtra.
        Intent intent = new Intent("ACTION_STOP_ADD_DEVICE");
        intent.putExtra("STOP_ADD_DEVICE_STATE", success);
        intent.putExtra("STOP_ADD_DEVICE_CODE", code);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUserBindCubeCallBackBroadcast(String result) {
        // setPackage limits delivery to components of this app's own package. The other senders
        // here that set it are the force-bind, cube-URL, both arm, gateway-bind and Wi-Fi list
        // ones.
        Intent intent = new Intent("ACTION_USER_BIND_CUBE_CALL_BACK");
        intent.putExtra("EXTRA_USER_BIND_CUBE_CALL_BACK", result);
        intent.setPackage(FTManagers.context.getPackageName());
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendClickSpecificDeviceBroadcast(String content) {
        // Receivers must register this action literal exactly as written here, including its
        // spelling.
        Intent intent = new Intent("ACION_SPECIFIC_DEVICE_MESSAGE");
        intent.putExtra("EXTRA_SPECIFIC_DEVICE_MESSAGE", content);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUserUnbindCubeCallBackBroadcast(String callBack) {
        // Unlike the bind call-backs around it, no package is set, so any receiver registered for
        // this action can get it.
        Intent intent = new Intent("ACTION_USER_UNBIND_CUBE_CALL_BACK");
        intent.putExtra("EXTRA_USER_UNBIND_CUBE_CALL_BACK", callBack);
        FTManagers.context.sendBroadcast(intent);
    }


    public static void sendUserBindCubeForceCallBackBroadcast(String callBack) {
        // Package-restricted like the plain bind call-back, but on its own action and key, so the
        // two results do not mix.
        Intent intent = new Intent("ACTION_USER_BIND_CUBE_FORCE_CALL_BACK");
        intent.putExtra("EXTRA_USER_BIND_CUBE_FORCE_CALL_BACK", callBack);
        intent.setPackage(FTManagers.context.getPackageName());
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendGetCubeUrlCallBackBroadcast(String reportInfo) {
        // reportInfo is passed on as a raw String; nothing here parses it.
        Intent intent = new Intent("ACTION_GET_CUBE_URL_CALL_BACK");
        intent.putExtra("EXTRA_GET_CUBE_URL_CALL_BACK", reportInfo);
        intent.setPackage(FTManagers.context.getPackageName());
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendSetCubeUrlCallBackBroadcast() {
        Intent intent = new Intent("ACTION_SET_CUBE_URL_CALL_BACK");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendPinCodeSucceedBroadcast() {
        Intent intent = new Intent("SET_PIN_CODE_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendP2PLinkNotification(String status) {
        // Reuses the link-status route with ID fixed to "P2P". Receivers of the link action can
        // tell P2P updates from others by that ID.
        FTNotificationMessage notificationMessage = new FTNotificationMessage();
        notificationMessage.status = status;
        notificationMessage.ID = "P2P";
        sendLinkStatusBroadcast(notificationMessage);
    }

    public static void sendCubeResetSucceed() {
        Intent intent = new Intent("ACTION_CUBE_REST_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendArmBroadcast(DisarmInfo info, String type) {
        // Packs the info and type into a Bundle that is merged into the intent extras. The
        // one-argument overload sends the same action without EXTRA_ARM, so receivers must allow
        // for that key to be absent.
        Intent intent = new Intent("ACTION_ARM");
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ARM", info);
        bundle.putString("EXTRA_ARM_TYPE", type);
        intent.setPackage(FTManagers.context.getPackageName());
        intent.putExtras(bundle);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendArmBroadcast(String type) {
        // Type-only arm message; it shares the action and the package restriction with the
        // overload above.
        Intent intent = new Intent("ACTION_ARM");
        intent.putExtra("EXTRA_ARM_TYPE", type);
        intent.setPackage(FTManagers.context.getPackageName());
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDisArmSucceedBroadcast() {
        Intent intent = new Intent("ACTION_DISARM_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendGetSuperIQSucceed() {
        Intent intent = new Intent("ACTION_GET_SUPERIQ_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendGetSuperIQSucceed(String pincodeStatus) {
        // Same action as the no-argument overload, with PIN_CODE_STATE added. Listeners of this
        // action may receive it with or without that key.
        Intent intent = new Intent("ACTION_GET_SUPERIQ_SUCCEED");
        Bundle bundle = new Bundle();
        bundle.putString("PIN_CODE_STATE", pincodeStatus);
        intent.putExtras(bundle);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendCameraModel(String model) {
        Intent intent = new Intent("ACTION_CAMERA_MODEL");
        Bundle bundle = new Bundle();
        bundle.putString("CAMERA_MODEL", model);
        intent.putExtras(bundle);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDevicesBypassBroadcast(SuperIQTriggerDetail trigger) {
        // SuperIQTriggerDetail travels as a Serializable under DEVICEBYPASS, so it and every
        // object it references must be serializable.
        Intent intent = new Intent("ACTION_GET_DEVICE_BYPASS");
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICEBYPASS", trigger);
        intent.putExtras(bundle);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendWaterSensorDetected(String serviceId) {
        // The action is set after the extra; the order does not matter, because nothing is sent
        // until sendBroadcast. The key is lower-case serviceid, not the EXTRA_ pattern used
        // elsewhere.
        Intent intent = new Intent();
        intent.putExtra("serviceid", serviceId);
        intent.setAction("ACTION_WATERSENSOR_DETECTED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDevicesBypassUpdateSucceed() {
        Intent intent = new Intent("ACTION_DEVICES_BYPASS_UPDATE_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendAutomationChangeSucceed() {
        Intent intent = new Intent("ACTION_AUTOMATION_STATUS_CHANGE");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendMonitorInfo(List<ResourceRecordInfo> info) {
        // The cast compiles for any List but throws ClassCastException at run time if the list
        // implementation is not Serializable; an ArrayList passes. The String overload below uses
        // a different action.
        Intent intent = new Intent("ACTION_SEND_MONITORINFO");
        intent.putExtra("EXTRA_SEND_MONITORINFO", (Serializable) info);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendMonitorDeviceInfo(MonitorDeviceInfo monitorDeviceInfo) {
        // putSerializable on a Bundle followed by putExtras has the same effect as putting the
        // object directly on the intent.
        Intent intent = new Intent("ACTION_SEND_MONITOR_DEVICE_INFO");
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SEND_MONITOR_DEVICE_INFO", monitorDeviceInfo);
        intent.putExtras(bundle);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendMonitorInfo(String info) {
        // Shares its name with the list overload but uses a distinct action and key, so the two
        // never reach the same receivers.
        Intent intent = new Intent("ACTION_SEND_DATA_MONITORINFO");
        intent.putExtra("EXTRA_SEND_DATA_MONITORINFO", info);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void h5GetMonitorInfo(String info) {
        // Monitor info as a String on an action of its own, separate from both sendMonitorInfo
        // overloads.
        Intent intent = new Intent("ACTION_H5_GET_MONITORINFO");
        intent.putExtra("EXTRA_H5_GET_MONITORINFO", info);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendModifySceneContentSucceed() {
        // This run of scene and IQ senders carries no extras. Each outcome is signalled by the
        // action string alone, so both sides must use identical literals or the event is silently
        // missed.
        Intent intent = new Intent("ACTION_MODIFY_SCENE_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendModifySceneGroupSucceed() {
        Intent intent = new Intent("ACTION_MODIFY_SCENEGROUP_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendChangeSceneGroupSucceed() {
        Intent intent = new Intent("ACTION_CHANGE_SCENEGROUP_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendChangeIQGroupSucceed() {
        Intent intent = new Intent("ACTION_CHANGE_IQGROUP_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void iqModifySceneGroupSucceed() {
        Intent intent = new Intent("ACTION_MODIFY_IQGROUP_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sceneOrIqLearnIR(String resID, int keyID, String modelType) {
        // Three extras with short keys resID, keyID and model. keyID is an int, so receivers must
        // read it with getIntExtra.
        Intent intent = new Intent("ACTION_SCENE_OR_IQ_LEARN_IR");
        intent.putExtra("resID", resID);
        intent.putExtra("keyID", keyID);
        intent.putExtra("model", modelType);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendModifyIQTriggerSucceed() {
        Intent intent = new Intent("ACTION_MODIFY_IQ_TRIGGER_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendModifyIQConditionSucceed() {
        Intent intent = new Intent("ACTION_MODIFY_IQ_CONDITION_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendModifyIQActionSucceed() {
        Intent intent = new Intent("ACTION_MODIFY_IQ_ACTION_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendIQModifySucceedBroadcast() {
        Intent intent = new Intent("ACTION_MODIFY_IQ_INFO_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendIQGroupModifySucceedBroadcast() {
        Intent intent = new Intent("ACTION_MODIFY_IQGROUP_INFO_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendSceneGroupModifySucceedBroadcast() {
        Intent intent = new Intent("ACTION_MODIFY_SCENEGROUP_INFO_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendSceneGroupDeleteSucceedBroadcast() {
        Intent intent = new Intent("ACTION_DELETE_SCENEGROUP_INFO_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendIQGroupDeleteSucceedBroadcast() {
        Intent intent = new Intent("ACTION_DELETE_IQGROUP_INFO_SUCCEED");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendPopupAlertAutomation(String key,String alert, String popType) {
        // key goes under actionType and popType under popType, alongside the alert text; all three
        // are Strings.
        Intent intent = new Intent("ACTION_AUTOMATION_ALERT_POPUP");
        intent.putExtra("actionType",key);
        intent.putExtra("EXTRA_AUTOMATION_ALERT_POPUP", alert);
        intent.putExtra("popType", popType);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendIrTemplate(boolean state) {
        // Only the boolean outcome is sent; the template list itself is not attached.
        Intent intent = new Intent("ACTION_IR_TEMPLATE_LIST");
        intent.putExtra("EXTRA_IR_TEMPLATE_LIST", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendIRCreate(boolean state, String message) {
        // value is added only when state is true. On failure, receivers find no value extra and
        // getStringExtra returns null.
        Intent intent = new Intent("ACTION_IR_CREATE");
        intent.putExtra("EXTRA_IR_CREATE", state);
        if (state) {
            intent.putExtra("value", message);
        }
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendCubeAllComponents() {
        Intent intent = new Intent("ACTION_CUBE_ALL_COMPONENTS_INFO");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendInstallPrepare() {
        Intent intent = new Intent("ACTION_OOMI_SYSTEM_INSTALL_PREPARE");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendWifiChangRetrun(){
        Intent intent = new Intent("ACTION_P2P_CALLBACK_CMD_CUBE_WIFI_RETRUN");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendSetMoteSucceedBroadcast(WallMoteInfo wallMoteInfo) {
        // WallMoteInfo is wrapped in a Bundle under WALLMOTE and must be serializable.
        Intent intent = new Intent("ACTION_SET_WALLMOTE_SUCCEED");
        Bundle bundle = new Bundle();
        bundle.putSerializable("WALLMOTE", wallMoteInfo);
        intent.putExtras(bundle);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendModifyResourceSucceed(String resID) {
        // Only the resource ID travels; no other resource data is attached.
        Intent intent = new Intent("ACTION_MODIFY_RESOURCEINFO_SUCCEED");
        intent.putExtra("EXTRA_MODIFY_RESOURCEINFO_SUCCEED", resID);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendFileBackup(boolean state) {
        // File backup, gateway bind and gateway unbind results are each a single boolean on
        // distinct actions and keys.
        Intent intent = new Intent("ACTION_FILEBACKUP");
        intent.putExtra("EXTRA_FILEBACKUP", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendBindGateWay(boolean state) {
        Intent intent = new Intent("ACTION_BIND_GATEWAY");
        intent.putExtra("EXTRA_BIND_GATEWAY", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUnBindGateWay(boolean state) {
        Intent intent = new Intent("ACTION_UNBIND_GATEWAY");
        intent.putExtra("EXTRA_UNBIND_GATEWAY", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void setDevPropertyBroadcast(boolean state) {
        // Sends only a boolean result, unlike sendDevPropertyStatus, which sends a full
        // change-name message.
        Intent intent = new Intent("ACTION_SETDEVPROPERTY");
        intent.putExtra("EXTRA_SETDEVPROPERTY", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendOperateCameraRsp(boolean state) {
        Intent intent = new Intent("ACTION_SEND_OPERATE_CAMERA_RSP");
        intent.putExtra("EXTRA_SEND_OPERATE_CAMERA_RSP", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendVideoListDateMSG() {
        Intent intent = new Intent("ACTION_VIDEO_LIST_DATE");
        FTManagers.context.sendBroadcast(intent);
    }

    // 发送文件名信息广播
    public static void sendfileNickName(String fileName) {
        Intent intent = new Intent("ACTION_VIDEO_FILE_NAME");
        intent.putExtra("EXTRA_VIDEO_FILE_NAME", fileName);
        FTManagers.context.sendBroadcast(intent);
    }

    // 发送硬盘状态广播
    public static void sendDiskStateMSG(boolean state) {
        Intent intent = new Intent("ACTION_VIDEO_DISK_STATE");
        // The single boolean is all that is sent under this key; its meaning is set by the
        // receiver of this action.
        intent.putExtra("EXTRA_VIDEO_DISK_READY_OVERFLOW", state);
        FTManagers.context.sendBroadcast(intent);
    }

    // 发送视频结果类型广播
    public static void sendStartVideoTypeMSG(String value) {
        Intent intent = new Intent("ACTION_VIDEO_RESULT_TYPE");
        // value is passed through as a String under its own key.
        intent.putExtra("EXTRA_VIDEO_RESULT_TYPE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    // 发送删除状态广播
    public static void sendVideoDeleteStateMSG(boolean state) {
        Intent intent = new Intent("ACTION_DELETE_VIDIEO_STATE");
        intent.putExtra("EXTRA_DELETE_VIDIEO_SUCCESS", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendInquireAllDeviceResult(boolean state) {
        // Whole-system and single-device inquiry results use separate actions, so a listener for
        // one does not see the other.
        Intent intent = new Intent("ACTION_INQUIRE_ALL_DEVICE");
        intent.putExtra("EXTRA_INQUIRE_ALL_DEVICE", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendInquireSingleDeviceResult(boolean state) {
        Intent intent = new Intent("ACTION_INQUIRE_SINGLE_DEVICE");
        intent.putExtra("EXTRA_INQUIRE_SINGLE_DEVICE", state);
        FTManagers.context.sendBroadcast(intent);
    }

    // 发送历史视频结果类型、IP和文件大小广播
    public static void sendStartHistoryVideoTypeMsg(String value, String ip, long fileSize) {
        // fileSize is a long, so receivers must read it with getLongExtra; getIntExtra returns
        // only its default for it.
        Intent intent = new Intent("ACTION_HISTORY_VIDEO_RESULT_TYPE");
        intent.putExtra("EXTRA_HISTORY_VIDEO_RESULT_TYPE", value);
        intent.putExtra("EXTRA_HISTORY_VIDEO_RESULT_IP", ip);
        intent.putExtra("EXTRA_HISTORY_VIDEO_FILE_SIZE", fileSize);
        FTManagers.context.sendBroadcast(intent);
    }

    // 发送正在录像广播
    public static void sendVideoIsRecordMsg() {
        Intent intent = new Intent("ACTION_VIDEO_RECORDING");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendGetWallmoteInfo() {
        Intent intent = new Intent("ACTION_GET_WALLMOTE_INFO");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUSBEjectMsg() {
        Intent intent = new Intent("ACTION_EJECT_USB");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUSBMountedMsg() {
        Intent intent = new Intent("ACTION_MOUNTED_USB");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUSBRecordInEndMsg() {
        Intent intent = new Intent("ACTION_USB_IN_RECORD_END");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUSBRecordOutEndMsg() {
        Intent intent = new Intent("ACTION_USB_OUT_RECORD_END");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDeleteIrTemplate(boolean state) {
        Intent intent = new Intent("ACTION_DELETE_IR_TEMPLATE_SUCCEED");
        // EXTRA_MESSAGE holds a boolean here, while other methods put a String under the same key.
        // Each receiver must use the getter for the action it handles.
        intent.putExtra("EXTRA_MESSAGE", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUpdateSingleDeviceInfoSuccessBroadcast(){
        // No device data is attached; the action alone reports that the single-device update
        // finished.
        Intent intent = new Intent("ACTION_P2P_CALLBACK_CMD_GET_SINGLE_DEVICEINFO");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendIntercomMSG(String value) {
        Intent intent = new Intent("ACTION_INTERCOM");
        // Shares EXTRA_VOICE_TYPE with sendVoiceBroadcastMSG; only the action tells intercom and
        // voice broadcast apart.
        intent.putExtra("EXTRA_VOICE_TYPE", value);
        FTManagers.context.sendBroadcast(intent);
    }
    public static void sendVoiceBroadcastMSG(String value) {
        Intent intent = new Intent("ACTION_VOICE_BROADCAST");
        intent.putExtra("EXTRA_VOICE_TYPE", value);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendChangeSystemName(boolean state) {
        Intent intent = new Intent("ACTION_CHANGE_SYSTEM_NAME");
        intent.putExtra("EXTRA_MESSAGE", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendUpdateTemplate(boolean state) {
        Intent intent = new Intent("ACTION_UPDATE_IR_TEMPLATE_SUCCEED");
        intent.putExtra("EXTRA_MESSAGE", state);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void showWidgetPOP(String title) {
        // The title String is the only payload.
        Intent intent = new Intent("ACTION_WIDGET_POP");
        intent.putExtra("EXTRA_WIDGET_POP", title);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void wifiInfoNewCallback() {
        Intent intent = new Intent("ACTION_WIFI_INFO_NEW_SUCCESS");
        FTManagers.context.sendBroadcast(intent);
    }

    public static void bindGateWayCallBackBroadcast(String callBack) {
        // Package-restricted, with the call-back String under EXTRA_MESSAGE.
        Intent intent = new Intent("ACTION_BIND_GATEWAY_V3");
        intent.setPackage(FTManagers.context.getPackageName());
        intent.putExtra("EXTRA_MESSAGE", callBack);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void notifyWiseDevicesDetected(String macAddress) {
        Intent intent = new Intent("ACTION_RECV_WISE_DEVICES");
        // The address string is passed through as given, without checks.
        intent.putExtra("EXTRA_RECV_WISE_DEVICES", macAddress);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendWifiListCallback(String wifiList) {
        // The Wi-Fi list is a single String, and delivery is limited to this app's package.
        Intent intent = new Intent("ACTION_RECV_GATEWAY_WIFI_LIST");
        intent.putExtra("EXTRA_GATEWAY_WIFI_LIST", wifiList);
        intent.setPackage(FTManagers.context.getPackageName());
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendDownloadStatus(String status) {
        // Download and install statuses travel as Strings on separate actions and keys.
        Intent intent = new Intent("ACTION_GATEWAY_DOWNLOAD_STATUS");
        intent.putExtra("EXTRA_GATEWAY_DOWNLOAD_STATUS", status);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendInstallStatus(String status) {
        Intent intent = new Intent("ACTION_GATEWAY_INSTALL_STATUS");
        intent.putExtra("EXTRA_GATEWAY_INSTALL_STATUS", status);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendGatewayResetFlag(String result) {
        // result is a String under EXTRA_MESSAGE, while sendGatewayIsBindFlag below puts a boolean
        // under the same key.
        Intent intent = new Intent("ACTION_GATEWAY_RESET_FLAG");
        intent.putExtra("EXTRA_MESSAGE", result);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendGatewayIsBindFlag(boolean flag) {
        // EXTRA_MESSAGE carries a boolean here, unlike the String in sendGatewayResetFlag just
        // above.
        Intent intent = new Intent("ACTION_GET_GATEWAY_IS_BIND_FLAG");
        intent.putExtra("EXTRA_MESSAGE", flag);
        FTManagers.context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent) {
        // The only sender here that uses LocalBroadcastManager. The intent stays in this process
        // and reaches only receivers registered with LocalBroadcastManager, not those registered
        // on a Context. It therefore cannot stand in for the Context-based senders above.
        LocalBroadcastManager.getInstance(FTManagers.context).sendBroadcast(intent);
    }
}
