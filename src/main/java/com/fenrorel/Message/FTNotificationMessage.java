/*
 * Defines a serializable message object plus a large table of shared text constants. The object is
 * a set of public mutable fields (title, ID, content, status, stringID, type, a loading flag, a
 * priority and a widget/device info reference). It has no constructors or methods, so callers
 * create it and assign the fields directly. The remaining members are public static final
 * constants: mostly String values that equal their own names and come in ACTION_/EXTRA_ pairs,
 * plus dialog type keys, two boolean texts and two int markers. Java serialization skips static
 * fields, so only the instance fields travel with a serialized message. There is no shared mutable
 * state and no required call order; code that uses these constants only has to agree on their
 * exact text.
 */
package com.fenrorel.Message;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so every instance starts with the field
 * defaults at the bottom of the class. Callers overwrite what they need afterwards. The fields are
 * public and not synchronized, so any coordination between threads that share one instance has to
 * happen outside this class.
 */
public class FTNotificationMessage implements Serializable {

    /**
     * Defaults to null, unlike the text fields, which start as "", so read it with a null check.
     * It is neither static nor transient, so serializing the message writes it too. At runtime the
     * referenced object must be serializable, or writeObject throws NotSerializableException; a
     * null reference is written without trouble.
     */
    public WidgetAndDeviceInfoSerializable widgetAndDeviceInfo;

    /**
     * An int marker that sits on the same scale as the priority field, which defaults to 10000.
     * This class holds no ordering logic, so whichever code compares the two decides whether 1
     * ranks first or last.
     */
    public static final int DIALOG_PRIORITY_MAX = 1;

    /**
     * The value equals the constant's name, as it does for nearly every constant here. Matching is
     * done on the text, so changing a value breaks any comparison with code that still uses the
     * old text. Renaming only the Java identifier leaves the text, and such comparisons, intact.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * ACTION_ and EXTRA_ constants come in pairs that share a suffix. Because the prefixes differ,
     * the two members of a pair never have equal text and cannot be confused by equals.
     */
    public static final String ACTION_DATA_MESSAGE = "ACTION_DATA_MESSAGE";
    /**
     * The key that pairs with the action above; the two values differ only in their prefix.
     */
    public static final String EXTRA_DATA_MESSAGE = "EXTRA_DATA_MESSAGE";

    public static final String ACTION_LOG_MESSAGE = "ACTION_LOG_MESSAGE";
    public static final String EXTRA_LOG_MESSAGE = "EXTRA_LOG_MESSAGE";

    /**
     * Same pairing pattern as above; the value equals the name, so the text can be recognised in
     * logs.
     */
    public static final String ACTION_WIFI_MESSAGE = "ACTION_WIFI_MESSAGE";
    public static final String EXTRA_WIFI_MESSAGE = "EXTRA_WIFI_MESSAGE";

    public static final String ACTION_LINK_MESSAGE = "ACTION_LINK_MESSAGE";
    public static final String EXTRA_LINK_MESSAGE = "EXTRA_LINK_MESSAGE";

    /**
     * The value repeats the name letter for letter, so look it up through the constant rather than
     * through retyped text.
     */
    public static final String ACTION_BLUETOOCH = "ACTION_BLUETOOCH";
    public static final String EXTRA_BLUETOOCH = "EXTRA_BLUETOOCH";

    /**
     * Another ACTION_/EXTRA_ pair whose values equal their names.
     */
    public static final String ACTION_DEVICE_STATUS_MESSAGE = "ACTION_DEVICE_STATUS_MESSAGE";
    public static final String EXTRA_DEVICE_STATUS_MESSAGE = "EXTRA_DEVICE_STATUS_MESSAGE";

    public static final String ACTION_DEV_PROPERTY_MESSAGE = "ACTION_DEV_PROPERTY_MESSAGE";
    public static final String EXTRA_DEV_PROPERTY_MESSAGE = "EXTRA_DEV_PROPERTY_MESSAGE";

    /**
     * The value keeps the same ACION spelling as the name, so only the exact text, ACION included,
     * equals this constant.
     */
    public static final String ACION_SPECIFIC_DEVICE_MESSAGE = "ACION_SPECIFIC_DEVICE_MESSAGE";
    public static final String EXTRA_SPECIFIC_DEVICE_MESSAGE = "EXTRA_SPECIFIC_DEVICE_MESSAGE";
    /**
     * A third key in the specific-device group. It has no ACTION_ partner of its own and sits
     * beside EXTRA_SPECIFIC_DEVICE_MESSAGE.
     */
    public static final String EXTRA_SPECIFIC_DEVICE_MODEL_MESSAGE = "EXTRA_SPECIFIC_DEVICE_MODEL_MESSAGE";

    public static final String ACTION_DEVICE_MESSAGE = "ACTION_DEVICE_MESSAGE";
    public static final String EXTRA_DEVICE_MESSAGE = "EXTRA_DEVICE_MESSAGE";

    /**
     * The numbers 24 and 12 are part of the text itself and are not parsed anywhere in this class.
     */
    public static final String ACTION_SET_24_12_MESSAGE = "ACTION_SET_24_12_MESSAGE";
    public static final String EXTRA_SET_24_12_MESSAGE = "EXTRA_SET_24_12_MESSAGE";

    public static final String ACTION_FILEBACKUP = "ACTION_FILEBACKUP";
    public static final String EXTRA_FILEBACKUP = "EXTRA_FILEBACKUP";

    public static final String ACTION_PUSHED_MESSAGE = "ACTION_PUSHED_MESSAGE";
    public static final String EXTRA_PUSHED_MESSAGE = "EXTRA_PUSHED_MESSAGE";

    public static final String ACTION_CHANGE_NAME_MESSAGE = "ACTION_CHANGE_NAME_MESSAGE";
    public static final String EXTRA_CHANGE_NAME_MESSAGE = "EXTRA_CHANGE_NAME_MESSAGE";

    //log雲端檢查結果
    public static final String ACTION_CUBE_HAVE_NEW_VERSION = "ACTION_CUBE_HAVE_NEW_VERSION";
    /**
     * The key that pairs with ACTION_CUBE_HAVE_NEW_VERSION; the install and download actions that
     * follow have no EXTRA_ partner.
     */
    public static final String EXTRA_CUBE_HAVE_NEW_VERSION = "EXTRA_CUBE_HAVE_NEW_VERSION";

    //Oomi Cube 版本更新
    public static final String ACTION_OOMI_SYSTEM_DOWNLOAD = "ACTION_OOMI_SYSTEM_DOWNLOAD";
    /*下載完成，準備安裝套件*/
    public static final String ACTION_OOMI_SYSTEM_INSTALL_PREPARE = "ACTION_OOMI_SYSTEM_INSTALL_PREPARE";
    /*取消下載新版本*/
    public static final String ACTION_OOMI_SYSTEM_DOWNLOAD_CANCEL = "ACTION_OOMI_SYSTEM_DOWNLOAD_CANCEL";
    /*如果Cube下載套件失敗，可透過cancel action 提示可reboot/rety*/
    public static final String ACTION_OOMI_SYSTEM_DOWNLOAD_FAILED = "ACTION_OOMI_SYSTEM_DOWNLOAD_FAILED";
    /*Cube安裝套件失敗*/
    public static final String ACTION_OOMI_SYSTEM_INSTALL_FAILED = "ACTION_OOMI_SYSTEM_INSTALL_FAILED";
    /*取消安裝新版本套件*/
    public static final String ACTION_OOMI_SYSTEM_INSTALL_CANCEL = "ACTION_OOMI_SYSTEM_INSTALL_CANCEL";
    /*Cube完成安裝套件，準備進行安全懸重開*/
    public static final String ACTION_OOMI_SYSTEM_INSTALL_SUCCESS = "ACTION_OOMI_SYSTEM_INSTALL_SUCCESS";
    /*Cube目前正在執行系統服務更新 (ex: oomi system 安裝)*/
    public static final String ACTION_OOMI_SYSTEM_INSTALL_ING = "ACTION_OOMI_SYSTEM_INSTALL_ING";
    //雲端版本更新推送
    public static final String ACTION_CUBE_VERSION_UPDATE = "ACTION_CUBE_VERSION_UPDATE";
    /**
     * The key for the version-update action above. Its text is distinct from
     * EXTRA_CUBE_HAVE_NEW_VERSION, so the two never match each other.
     */
    public static final String EXTRA_CUBE_VERSION_UPDATE = "EXTRA_CUBE_VERSION_UPDATE";

    //log回測-取得串流URL
    public static final String ACTION_GET_CUBE_URL_CALL_BACK = "ACTION_GET_CUBE_URL_CALL_BACK";
    public static final String EXTRA_GET_CUBE_URL_CALL_BACK = "EXTRA_GET_CUBE_URL_CALL_BACK";
    //log回測-設定串流URL
    public static final String ACTION_SET_CUBE_URL_CALL_BACK = "ACTION_SET_CUBE_URL_CALL_BACK";
    public static final String EXTRA_SET_CUBE_URL_CALL_BACK = "EXTRA_SET_CUBE_URL_CALL_BACK";

    //log回測-加入系統使用者與cube關聯性
    public static final String ACTION_USER_BIND_CUBE_CALL_BACK = "ACTION_USER_BIND_CUBE_CALL_BACK";
    public static final String EXTRA_USER_BIND_CUBE_CALL_BACK = "EXTRA_USER_BIND_CUBE_CALL_BACK";

    //log回測-加入系統使用者與cube關聯性(清掃舊使用者)
    public static final String ACTION_USER_BIND_CUBE_FORCE_CALL_BACK = "ACTION_USER_BIND_CUBE_FORCE_CALL_BACK";
    /**
     * The FORCE variant's values contain the plain bind values only as a substring. equals tells
     * them apart, but a contains or startsWith test on "ACTION_USER_BIND_CUBE" would match both.
     */
    public static final String EXTRA_USER_BIND_CUBE_FORCE_CALL_BACK = "EXTRA_USER_BIND_CUBE_FORCE_CALL_BACK";

    //log回測-刪除系統使用者與cube關聯性
    public static final String ACTION_USER_UNBIND_CUBE_CALL_BACK = "ACTION_USER_UNBIND_CUBE_CALL_BACK";
    /**
     * This closes the group of bind and unbind callback pairs; each action here has exactly one
     * EXTRA_ key.
     */
    public static final String EXTRA_USER_UNBIND_CUBE_CALL_BACK = "EXTRA_USER_UNBIND_CUBE_CALL_BACK";

    //測試-發生reset flag
    public static final String ACTION_GATEWAY_RESET_FLAG = "ACTION_GATEWAY_RESET_FLAG";

    //sharedpreferences
    public static final String PIN_CODE_STATE = "PIN_CODE_STATE";

    //log 下藍牙bypass
    public static final String ACTION_GET_DEVICE_BYPASS = "ACTION_GET_DEVICE_BYPASS";

    //log 設定更新藍牙bypass
    public static final String ACTION_UPDATE_DEVICE_BYPASS = "ACTION_UPDATE_DEVICE_BYPASS";

    //log 回測更新藍牙bypass
    public static final String ACTION_DEVICES_BYPASS_UPDATE_SUCCEED = "ACTION_DEVICES_BYPASS_UPDATE_SUCCEED";

    //log 更新zigbee 版本
    public static final String ACTION_DEVICE_VERSION = "ACTION_DEVICE_VERSION";

    //log 更新cube 版本
    public static final String ACTION_CUBE_VERSION = "ACTION_CUBE_VERSION";

    //修改群組訊息
    public static final String ACTION_CHANGE_IQGROUP_SUCCEED = "ACTION_CHANGE_IQGROUP_SUCCEED";

    //添加子裝置成功
    public static final String ACTION_CHANGE_SYSTEM_NAME = "ACTION_CHANGE_SYSTEM_NAME";
    /**
     * The add-device success pair; as elsewhere, its values equal its names.
     */
    public static final String ACTION_ADD_DEVICE_SUCCEED_MESSAGE = "ACTION_ADD_DEVICE_SUCCEED_MESSAGE";
    public static final String EXTRA_ADD_DEVICE_SUCCEED_MESSAGE = "EXTRA_ADD_DEVICE_SUCCEED_MESSAGE";


    public static final String ACTION_DEVICE_RENAME_SUCCEED_MESSAGE = "ACTION_DEVICE_RENAME_SUCCEED_MESSAGE";
    public static final String EXTRA_DEVICE_RENAME_SUCCEED_MESSAGE = "EXTRA_DEVICE_RENAME_SUCCEED_MESSAGE";

    public static final String ACTION_CHANGE_RESOURCELIST_MESSAGE = "ACTION_CHANGE_RESOURCELIST_MESSAGE";
    public static final String EXTRA_CHANGE_RESOURCELIST_MESSAGE = "EXTRA_CHANGE_RESOURCELIST_MESSAGE";

    public static final String ACTION_MODIFY_RESOURCEINFO_SUCCEED = "ACTION_MODIFY_RESOURCEINFO_SUCCEED";
    public static final String EXTRA_MODIFY_RESOURCEINFO_SUCCEED = "EXTRA_MODIFY_RESOURCEINFO_SUCCEED";

    public static final String ACTION_DEVICE_DETAIL_FINISH_MESSAGE = "ACTION_DEVICE_DETAIL_FINISH_MESSAGE";
    /**
     * Writing "final static" instead of "static final" changes nothing in Java, so constants
     * written either way behave the same.
     */
    public final static String EXTRA_DEVICE_DETAIL_FINISH_MESSAGE = "EXTRA_DEVICE_DETAIL_FINISH_MESSAGE";

    public static final String ACTION_ROOM_RENAME_SUCCEED_MESSAGE = "ACTION_ROOM_RENAME_SUCCEED_MESSAGE";
    public final static String EXTRA_ROOM_RENAME_SUCCEED_MESSAGE = "EXTRA_ROOM_RENAME_SUCCEED_MESSAGE";

    public static final String ACTION_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE = "ACTION_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE";
    public final static String EXTRA_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE = "EXTRA_DEVICE_CHANGE_ROOM_SUCCEED_MESSAGE";

    /**
     * From here through ACTION_SCAN_CUBE_INFO_SUCCEED, the actions have no EXTRA_ partner, so any
     * accompanying data has to travel under some other key.
     */
    public static final String ACTION_CHANGE_SCENEGROUP_SUCCEED = "ACTION_CHANGE_SCENEGROUP_SUCCEED";

    public static final String ACTION_MODIFY_SCENEGROUP_INFO_SUCCEED = "ACTION_MODIFY_SCENEGROUP_INFO_SUCCEED";

    public static final String ACTION_DELETE_SCENEGROUP_INFO_SUCCEED = "ACTION_DELETE_SCENEGROUP_INFO_SUCCEED";

    public static final String ACTION_MODIFY_IQ_TRIGGER_SUCCEED = "ACTION_MODIFY_IQ_TRIGGER_SUCCEED";

    public static final String ACTION_MODIFY_IQ_ACTION_SUCCEED = "ACTION_MODIFY_IQ_ACTION_SUCCEED";

    public static final String ACTION_MODIFY_IQ_CONDITION_SUCCEED = "ACTION_MODIFY_IQ_CONDITION_SUCCEED";

    /**
     * Differs from ACTION_MODIFY_IQGROUP_INFO_SUCCEED and ACTION_CHANGE_IQGROUP_SUCCEED only in
     * part of the text, so all three are distinct values under equals.
     */
    public static final String ACTION_MODIFY_IQGROUP_SUCCEED = "ACTION_MODIFY_IQGROUP_SUCCEED";

    public static final String ACTION_MODIFY_IQ_INFO_SUCCEED = "ACTION_MODIFY_IQ_INFO_SUCCEED";

    public static final String ACTION_DELETE_IQGROUP_INFO_SUCCEED = "ACTION_DELETE_IQGROUP_INFO_SUCCEED";

    public static final String ACTION_SCAN_CUBE_INFO_SUCCEED = "ACTION_SCAN_CUBE_INFO_SUCCEED";

    /**
     * The key is declared before its action here. Declaration order has no effect on constant
     * values, so the pairing still holds.
     */
    public final static String EXTRA_ALL_POWER_MESSAGE = "EXTRA_ALL_POWER_MESSAGE";

    public final static String ACTION_ALL_POWER_MESSAGE = "ACTION_ALL_POWER_MESSAGE";

    public final static String ACTION_MODIFY_IQGROUP_INFO_SUCCEED = "ACTION_MODIFY_IQGROUP_INFO_SUCCEED";

    public final static String ACTION_MODIFY_SCENEGROUP_SUCCEED = "ACTION_MODIFY_SCENEGROUP_SUCCEED";

    public final static String ACTION_MODIFY_SCENE_SUCCEED = "ACTION_MODIFY_SCENE_SUCCEED";

    /**
     * The four FINISHED_LOADING pairs that follow all use this layout, with the extra key
     * repeating the action's suffix.
     */
    public final static String ACTION_SCENEINFO_FINISHED_LOADING = "ACTION_SCENEINFO_FINISHED_LOADING";
    public final static String EXTRA_SCENEINFO_FINISHED_LOADING = "EXTRA_SCENEINFO_FINISHED_LOADING";

    public final static String ACTION_DEVICE_GROUP_FINISHED_LOADING = "ACTION_DEVICE_GROUP_FINISHED_LOADING";
    public final static String EXTRA_DEVICE_GROUP_FINISHED_LOADING = "EXTRA_DEVICE_GROUP_FINISHED_LOADING";

    public final static String ACTION_AUTOMATION_INFO_FINISHED_LOADING = "ACTION_AUTOMATION_INFO_FINISHED_LOADING";
    public final static String EXTRA_AUTOMATION_INFO_FINISHED_LOADING = "EXTRA_AUTOMATION_INFO_FINISHED_LOADING";

    public final static String ACTION_ROOM_DEVICEINFO_FINISHED_LOADING = "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING";
    public final static String EXTRA_ROOM_DEVICEINFO_FINISHED_LOADING = "EXTRA_ROOM_DEVICEINFO_FINISHED_LOADING";

    /**
     * The ERROR pair extends the text of the pair above. equals separates them, but a startsWith
     * test on "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING" would also match the error action.
     */
    public final static String ACTION_ROOM_DEVICEINFO_FINISHED_LOADING_ERROR = "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING_ERROR";
    public final static String EXTRA_ROOM_DEVICEINFO_FINISHED_LOADING_ERROR = "EXTRA_ROOM_DEVICEINFO_FINISHED_LOADING_ERROR";


    public static final String ACTION_AUTOMATION_ALERT_POPUP = "ACTION_AUTOMATION_ALERT_POPUP";
    public final static String EXTRA_AUTOMATION_ALERT_POPUP = "EXTRA_AUTOMATION_ALERT_POPUP";

    /**
     * This action has no EXTRA_ partner, unlike the alert popup pair just above.
     */
    public static final String ACTION_AUTOMATION_STATUS_CHANGE = "ACTION_AUTOMATION_STATUS_CHANGE";


    //新增最高優先度dialog
    public final static String ACTION_WITH_OUT_CUBE = "ACTION_WITH_OUT_CUBE";

    public static final String ACTION_SETDEVPROPERTY = "ACTION_SETDEVPROPERTY";
    public static final String EXTRA_SETDEVPROPERTY = "EXTRA_SETDEVPROPERTY";

    /**
     * Dialog type keys; their values equal their names.
     */
    public static final String DIALOG_LOADING_TYPE = "DIALOG_LOADING_TYPE";
    public static final String DIALOG_TOAST_TYPE = "DIALOG_TOAST_TYPE";
    public static final String DIALOG_UPDATE_TYPE = "DIALOG_UPDATE_TYPE";
    public static final String DIALOG_CONNECT_DEVICE_TYPE = "DIALOG_CONNECT_DEVICE_TYPE";
    public static final String DIALOG_CONNECT_CUBE_FRIST_TYPE = "DIALOG_CONNECT_CUBE_FRIST_TYPE";
    public static final String DIALOG_NETWORK_FAILURE_TYPE = "DIALOG_NETWORK_FAILURE_TYPE";
    public static final String DIALOG_OTHER_SYSTEM_DEVICE_TYPE = "DIALOG_OTHER_SYSTEM_DEVICE_TYPE";
    public static final String DIALOG_DEVICE_NOT_OUR_FACTORY_TYPE = "DIALOG_DEVICE_NOT_OUR_FACTORY_TYPE";
    public static final String DIALOG_CUBE_NO_POWER_TYPE = "DIALOG_CUBE_NO_POWER_TYPE";
    public static final String DIALOG_WITH_POWER_JOINF_FAILURE_TYPE = "DIALOG_WITH_POWER_JOINF_FAILURE_TYPE";
    /**
     * "DIALOG_GENERAL_TYPE" is a prefix of the values of the two constants below it.
     * startsWith("DIALOG_GENERAL_TYPE") is true for all three, so only equals tells them apart.
     */
    public static final String DIALOG_GENERAL_TYPE = "DIALOG_GENERAL_TYPE";
    public static final String DIALOG_GENERAL_TYPE_OK = "DIALOG_GENERAL_TYPE_OK";
    public static final String DIALOG_GENERAL_TYPE_BACK_OK = "DIALOG_GENERAL_TYPE_BACK_OK";


    /**
     * The values are the exact texts that Boolean.toString produces. Boolean.parseBoolean returns
     * false for this one and true for the ON value, and it ignores case.
     */
    public static final String DIALOG_OUT_SIDE_CANCEL_STATUS_OFF = "false";
    public static final String DIALOG_OUT_SIDE_CANCEL_STATUS_ON = "true";

    /**
     * An int sentinel, while the stringID field holds text and starts as "". Comparing the two
     * needs a conversion: String.valueOf(NO_STRINGID) gives "-1", and the default "" equals
     * neither.
     */
    public static final int NO_STRINGID = -1;

    public static final String ACTION_GET_WEATHER_DEVICE_STATE = "ACTION_GET_WEATHER_DEVICE_STATE";
    public static final String EXTRA_WEATHER_DEVICE_STATE = "EXTRA_WEATHER_DEVICE_STATE";

    /**
     * A pair of actions with no extra keys; the two values differ only after "ACTION_".
     */
    public static final String ACTION_EJECT_USB = "ACTION_EJECT_USB";
    public static final String ACTION_MOUNTED_USB = "ACTION_MOUNTED_USB";

    public static final String ACTION_USB_IN_RECORD_END = "ACTION_USB_IN_RECORD_END";
    public static final String ACTION_USB_OUT_RECORD_END = "ACTION_USB_OUT_RECORD_END";
    public static final String ACTION_VIDEO_DISK_STATE = "ACTION_VIDEO_DISK_STATE";
    public static final String ACTION_VIDEO_LIST_DATE = "ACTION_VIDEO_LIST_DATE";
    public static final String EXTRA_VIDEO_LIST_DATE = "EXTRA_VIDEO_LIST_DATE";
    /**
     * This key has no ACTION_ constant with the same suffix. It sits in the video group next to
     * the disk-state action.
     */
    public static final String EXTRA_VIDEO_DISK_READY_OVERFLOW = "EXTRA_VIDEO_DISK_READY_OVERFLOW";
    public static final String ACTION_VIDEO_RECORDING = "ACTION_VIDEO_RECORDING";


    //http返回所有設備資訊
    public static final java.lang.String ACTION_INQUIRE_ALL_DEVICE = "ACTION_INQUIRE_ALL_DEVICE";
    /**
     * The action above declares its type as java.lang.String, which is the same type as the plain
     * String used everywhere else.
     */
    public static final String EXTRA_INQUIRE_ALL_DEVICE = "EXTRA_INQUIRE_ALL_DEVICE";

    //http返回單一設備信息
    public static final String ACTION_INQUIRE_SINGLE_DEVICE = "ACTION_INQUIRE_SINGLE_DEVICE";
    public static final String EXTRA_INQUIRE_SINGLE_DEVICE = "EXTRA_INQUIRE_SINGLE_DEVICE";

    //刪除影片狀態
    public static final String ACTION_DELETE_VIDIEO_STATE = "ACTION_DELETE_VIDIEO_STATE";
    public static final String EXTRA_DELETE_VIDIEO_SUCCESS = "EXTRA_DELETE_VIDIEO_SUCCESS";

    //遠端查看影片，返回影片的string
    public static final String ACTION_VIDEO_FILE_NAME = "ACTION_VIDEO_FILE_NAME";
    public static final String EXTRA_VIDEO_FILE_NAME = "EXTRA_VIDEO_FILE_NAME";

    //遠端查看影片，返回查看的狀態
    public static final String ACTION_VIDEO_RESULT_TYPE = "ACTION_VIDEO_RESULT_TYPE";
    public static final String EXTRA_VIDEO_RESULT_TYPE = "EXTRA_VIDEO_RESULT_TYPE";
    /**
     * The history video group uses one action with three extra keys: file size, result type and
     * the IP key declared below.
     */
    public static final String ACTION_HISTORY_VIDEO_RESULT_TYPE = "ACTION_HISTORY_VIDEO_RESULT_TYPE";
    public static final String EXTRA_HISTORY_VIDEO_FILE_SIZE = "EXTRA_HISTORY_VIDEO_FILE_SIZE";
    public static final String EXTRA_HISTORY_VIDEO_RESULT_TYPE = "EXTRA_HISTORY_VIDEO_RESULT_TYPE";
    //遠端查看影片 返回查看的ip
    public static final String EXTRA_HISTORY_VIDEO_RESULT_IP = "EXTRA_HISTORY_VIDEO_RESULT_IP";

    //固件更新
    public static final String ACTION_GATEWAY_INSTALL = "ACTION_GATEWAY_INSTALL";
    public static final String EXTRA_GATEWAY_INSTALL = "EXTRA_GATEWAY_INSTALL";

    //开始下载网关固件(跟网关连接状态有关，所以使用网关)
    public static final String ACTION_GATEWAY_DOWNLOAD_STATUS = "ACTION_GATEWAY_DOWNLOAD_STATUS";
    public static final String EXTRA_GATEWAY_DOWNLOAD_STATUS = "EXTRA_GATEWAY_DOWNLOAD_STATUS";

    //网关正在安装(跟网关连接状态有关，所以使用网关)
    public static final String ACTION_GATEWAY_INSTALL_STATUS = "ACTION_GATEWAY_INSTALL_STATUS";
    public static final String EXTRA_GATEWAY_INSTALL_STATUS = "EXTRA_GATEWAY_INSTALL_STATUS";

    //P2P OK后 取得所有系统和子装置
    public static final String ACTION_P2P_CALLBACK_CMD_CUBE_WIFI_RETRUN = "ACTION_P2P_CALLBACK_CMD_CUBE_WIFI_RETRUN";
    /**
     * An action with no EXTRA_ partner; its text shares no prefix with the P2P callback action
     * above it.
     */
    public static final String ACTION_CUBE_WIFI = "ACTION_CUBE_WIFI";
    //测试前往绑定界面
    public static final String ACTION_BIND_GATEWAY = "ACTION_BIND_GATEWAY";
    public static final String EXTRA_BIND_GATEWAY = "EXTRA_BIND_GATEWAY";
    /**
     * The V3 text extends ACTION_BIND_GATEWAY, so equals separates them but a startsWith test on
     * the shorter value matches both. The V3 action has no extra of its own.
     */
    public static final String ACTION_BIND_GATEWAY_V3 = "ACTION_BIND_GATEWAY_V3";
    public static final String ACTION_UNBIND_GATEWAY = "ACTION_UNBIND_GATEWAY";
    /**
     * The unbind pair is separate from GATEWAY_UNBIND further down, whose value is "USER UNBIND",
     * with a space and a different wording.
     */
    public static final String EXTRA_UNBIND_GATEWAY = "EXTRA_UNBIND_GATEWAY";
    //sharedpreferences
    public static final String GATEWAY_BIND = "USER BIND";


    //设定pin code 成功
    public static final String SET_PIN_CODE_SUCCEED = "SET_PIN_CODE_SUCCEED";
    /**
     * These constants carry no ACTION_ or EXTRA_ prefix, but their values still equal their names.
     */
    public static final String SET_TIMEZONE_SUCCEED = "SET_TIMEZONE_SUCCEED";
    public static final String SET_TIME_SUCCEED = "SET_TIME_SUCCEED";

    //unbind and unpush
    public static final String GATEWAY_UNBIND = "USER UNBIND";


    /**
     * CAMERA_MODEL and ACTION_CAMERA_MODEL are different texts, so the shorter one never equals
     * the action.
     */
    public static final String CAMERA_MODEL = "CAMERA_MODEL";
    public static final String ACTION_CAMERA_MODEL = "ACTION_CAMERA_MODEL";

    //连接上或离线发送camera设备信息到手机
    public static final String ACTION_SEND_MONITORINFO = "ACTION_SEND_MONITORINFO";
    public static final String EXTRA_SEND_MONITORINFO = "EXTRA_SEND_MONITORINFO";
    /**
     * Declared before its action, like the all-power pair; the one-to-one pairing still holds by
     * suffix.
     */
    public static final String EXTRA_SEND_MONITOR_DEVICE_INFO = "EXTRA_SEND_MONITOR_DEVICE_INFO";
    public static final String ACTION_SEND_MONITOR_DEVICE_INFO = "ACTION_SEND_MONITOR_DEVICE_INFO";

    //连接上或离线监控取消
    public static final String ACTION_SEND_DATA_MONITORINFO = "ACTION_SEND_DATA_MONITORINFO";
    /**
     * The DATA variant's text contains "MONITORINFO" as the send pair does, but the texts are not
     * equal.
     */
    public static final String EXTRA_SEND_DATA_MONITORINFO = "EXTRA_SEND_DATA_MONITORINFO";

    //H5监控页面上报的消息
    public static final String ACTION_H5_GET_MONITORINFO = "ACTION_H5_GET_MONITORINFO";
    public static final String EXTRA_H5_GET_MONITORINFO = "EXTRA_H5_GET_MONITORINFO";


    //Wallmote
    public static final String ACTION_GET_WALLMOTE_INFO = "ACTION_GET_WALLMOTE_INFO";
    public static final String ACTION_SET_WALLMOTE_SUCCEED = "ACTION_SET_WALLMOTE_SUCCEED";
    public static final String ACTION_RECV_WISE_DEVICES = "ACTION_RECV_WISE_DEVICES";
    public static final String EXTRA_RECV_WISE_DEVICES = "EXTRA_RECV_WISE_DEVICES";
    public static final String ACTION_GET_SUPERIQ_SUCCEED = "ACTION_GET_SUPERIQ_SUCCEED";
    public static final String ACTION_SEND_OPERATE_CAMERA_RSP = "ACTION_SEND_OPERATE_CAMERA_RSP";
    /**
     * The camera response pair; the Wallmote group above it mixes paired and unpaired actions.
     */
    public static final String EXTRA_SEND_OPERATE_CAMERA_RSP = "EXTRA_SEND_OPERATE_CAMERA_RSP";

    //获取网关当前wifi成功
    public static final String ACTION_RECV_GATEWAY_WIFI_LIST = "ACTION_RECV_GATEWAY_WIFI_LIST";
    public static final String EXTRA_GATEWAY_WIFI_LIST = "EXTRA_GATEWAY_WIFI_LIST";

    //设置网关当前wifi成功
    public static final String ACTION_SET_GATEWAY_WIFI = "ACTION_SET_GATEWAY_WIFI";
    /**
     * Unlike almost every other constant, the value does not equal the name: it ends in
     * "_SUCCEED". Code that reads the key by the literal "EXTRA_SET_GATEWAY_WIFI" will not find
     * it; go through the constant.
     */
    public static final String EXTRA_SET_GATEWAY_WIFI = "EXTRA_SET_GATEWAY_WIFI_SUCCEED";

    //获取网关是否已绑定成功
    public static final String ACTION_GET_GATEWAY_IS_BIND_FLAG = "ACTION_GET_GATEWAY_IS_BIND_FLAG";

    //新設定wifi完成
    public static final String ACTION_WIFI_INFO_NEW_SUCCESS = "ACTION_WIFI_INFO_NEW_SUCCESS";

    //藍芽廣播收到P2P的callback
    public static final String ACTION_P2P_CALLBACK_CMD_GET_SINGLE_DEVICEINFO = "ACTION_P2P_CALLBACK_CMD_GET_SINGLE_DEVICEINFO";

    /*狀態列推播*/

    public static final String ACTION_PUSH_HAVE_NEW_MESSAGE_BAR = "ACTION_PUSH_HAVE_NEW_MESSAGE_BAR";
    /**
     * A pair for the message-bar action; its text is a longer form of
     * ACTION_PUSH_HAVE_NEW_MESSAGE, so startsWith tests on the shorter text match both.
     */
    public static final String EXTRA_PUSH_HAVE_NEW_MESSAGE_BAR = "EXTRA_PUSH_HAVE_NEW_MESSAGE_BAR";

    /*推播訊息筆數*/
    public static final String EXTRA_PUSH_HAVE_NEW_MESSAGE = "EXTRA_PUSH_HAVE_NEW_MESSAGE";
    /**
     * The key is declared before its action, as in other pairs; declaration order does not matter.
     */
    public static final String ACTION_PUSH_HAVE_NEW_MESSAGE = "ACTION_PUSH_HAVE_NEW_MESSAGE";

    //双向语音的应答信息
    public static final String ACTION_VOICE_BROADCAST = "ACTION_VOICE_BROADCAST";
    /**
     * This text is shared with EXTRA_INTERCOM_TYPE below, so the voice and intercom type keys act
     * as one key.
     */
    public static final String EXTRA_VOICE_TYPE = "EXTRA_VOICE_TYPE";
    public static final String EXTRA_VOICE_SUCCESS = "EXTRA_VOICE_SUCCESS";
    public static final String EXTRA_VOICE_PLAY_ERROR = "EXTRA_VOICE_PLAY_ERROR";

    //双向对讲
    public static final String ACTION_INTERCOM = "ACTION_INTERCOM";
    public static final String EXTRA_INTERCOM_SUCCESS = "EXTRA_INTERCOM_SUCCESS";
    /**
     * The value is "EXTRA_VOICE_TYPE", the same text as EXTRA_VOICE_TYPE above. A value stored
     * under either constant is found under the other, and putting both into one map makes the
     * second write replace the first.
     */
    public static final String EXTRA_INTERCOM_TYPE = "EXTRA_VOICE_TYPE";
    public static final String EXTRA_INTERCOM_LINE_IS_BUSY = "EXTRA_INTERCOM_LINE_IS_BUSY";

    /**
     * The stop-add-device action comes with two plain keys for a code and a state, and
     * CMD_ADDING_DEVICE sits alongside them.
     */
    public static final String ACTION_STOP_ADD_DEVICE = "ACTION_STOP_ADD_DEVICE";
    public static final String STOP_ADD_DEVICE_CODE = "STOP_ADD_DEVICE_CODE";
    public static final String STOP_ADD_DEVICE_STATE = "STOP_ADD_DEVICE_STATE";
    public static final String CMD_ADDING_DEVICE = "CMD_ADDING_DEVICE";


    public static final String ACTION_CUBE_REST_SUCCEED = "ACTION_CUBE_REST_SUCCEED";


    /**
     * The arm action has two extra keys, the arm value and its type; the disarm action below has
     * none.
     */
    public static final String ACTION_ARM = "ACTION_ARM";
    public static final String EXTRA_ARM = "EXTRA_ARM";
    public static final String EXTRA_ARM_TYPE = "EXTRA_ARM_TYPE";
    public static final String ACTION_DISARM_SUCCEED = "ACTION_DISARM_SUCCEED";


    //測試
    public static final String WIFI = "WIFI";
    /**
     * Short marker texts. They are still compared as whole strings under equals.
     */
    public static final String P2P = "P2P";
    public static final String WALLMOTE = "WALLMOTE";
    public static final String DEVICEBYPASS = "DEVICEBYPASS";
    /**
     * "UPDATEDEVICEBYPASS" contains "DEVICEBYPASS", so a contains or endsWith test would match
     * both constants; equals keeps them distinct.
     */
    public static final String UPDATEDEVICEBYPASS = "UPDATEDEVICEBYPASS";

    public static final String ACTION_CUBE_ALL_COMPONENTS_INFO = "ACTION_CUBE_ALL_COMPONENTS_INFO";


    public static final String ACTION_WATERSENSOR_DETECTED = "ACTION_WATERSENSOR_DETECTED";

    public static final String ACTION_DELETE_IR_TEMPLATE_SUCCEED = "ACTION_DELETE_IR_TEMPLATE_SUCCEED";

    public static final String ACTION_UPDATE_IR_TEMPLATE_SUCCEED = "ACTION_UPDATE_IR_TEMPLATE_SUCCEED";

    public static final String ACTION_SCENE_OR_IQ_LEARN_IR = "ACTION_SCENE_OR_IQ_LEARN_IR";
    /**
     * Has no ACTION_ or EXTRA_ prefix, unlike the IR actions around it; the value equals the name.
     */
    public static final String IR_BOTTON_NOT_ASSGIN = "IR_BOTTON_NOT_ASSGIN";

    /**
     * The IR template list pair; the IR create pair below follows the same layout.
     */
    public static final String ACTION_IR_TEMPLATE_LIST = "ACTION_IR_TEMPLATE_LIST";
    public static final String EXTRA_IR_TEMPLATE_LIST = "EXTRA_IR_TEMPLATE_LIST";


    public static final String ACTION_IR_CREATE = "ACTION_IR_CREATE";
    public static final String EXTRA_IR_CREATE = "EXTRA_IR_CREATE";

    /**
     * Unlike the other action values here, these two carry a "com.fenrorel." prefix, and the extra
     * below carries "extra.com.fenrorel.". Each of these values therefore differs from its constant
     * name.
     */
    public final static String ACTION_NOTI_CUSTOMCONTENT_DIALOG = "com.fenrorel.ACTION_NOTI_CUSTOMCONTENT_DIALOG";
    public final static String ACTION_NOTI_CUSTOMCONTENT_DATA_BACK = "com.fenrorel.ACTION_NOTI_CUSTOMCONTENT_DATA_BACK";
    /**
     * This key starts with "extra." and the two actions above start with "com.fenrorel.", so
     * unprefixed literals never match them.
     */
    public final static String EXTRA_CUSTOM_CONTENT_KEY = "extra.com.fenrorel.EXTRA_CUSTOM_CONTENT_KEY";

    /**
     * An action with no EXTRA_ partner; its value equals its name.
     */
    public static final String ACTION_REFRESH_TOKEN_EXPIRED = "ACTION_REFRESH_TOKEN_EXPIRED";

    public static final String ACTION_WIDGET_POP = "ACTION_WIDGET_POP";
    public static final String EXTRA_WIDGET_POP = "EXTRA_WIDGET_POP";


    /**
     * Fixes the class's serialization identity. Adding or removing instance fields while this
     * stays the same lets already-serialized messages still deserialize, with missing fields left
     * at their Java defaults. Changing this number makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -30352414551912440L;
    //Message data
    public String title = "";
    /**
     * Each text field starts as "" rather than null, so calls like equals or length on a fresh
     * message do not throw until a caller assigns null.
     */
    public String ID = "";
    public String content = "";
    public String status = "";
    /**
     * Held as text, while the related NO_STRINGID marker is an int, so comparisons between them
     * need a conversion.
     */
    public String stringID = "";
    public String type = "";
    /**
     * Starts false; nothing in this class reads or changes it.
     */
    public boolean showLoading = false;
    /**
     * Starts at 10000, far from DIALOG_PRIORITY_MAX, which is 1. Because the value is a plain int,
     * callers can assign any number, including negative ones.
     */
    public int priority = 10000;
}
