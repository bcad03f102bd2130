/*
 * Defines the integer command, callback, report and log codes, plus a log tag string, that the
 * messaging layer uses to label P2P traffic. The interface holds only compile-time constants and
 * no methods, so any class that implements or names it reads the values directly. Small decimal
 * values (1 to 10, 18 to 74) sit beside 32-bit hex codes whose top byte is shared within a run,
 * such as 0x06 for every code under the IQ callback heading. Java inlines such constants into
 * callers at compile time, so a changed value only takes effect in classes recompiled against it.
 */
package com.fenrorel.Message;

/**
 * @ClassName FTLinkCMDIml
 * 
 */
public interface FTLinkCMDIml {
	
	/**
	 * As an interface field this string is implicitly public, static and final, so implementers
	 * and callers all read one constant.
	 */
	public final static String TAG = "FTLinkMessage";


	/** P2P 指令 */
	public final static int P2P_CMD_BEAT = 1;
	/**
	 * The P2P_CMD_* values run 1 to 7 and reuse numbers also held by P2P_CALLBACK_CMD_SYSRETURN
	 * (1), P2P_CALLBACK_CMD_AUTHINFO (2) and the P2P_LOG_* codes, so a value only identifies a
	 * command within the group it is compared against; Java rejects two equal constants as case
	 * labels in one switch.
	 */
	public final static int P2P_CMD_CHANGE_P2P_SERIAL_NUM = 2;
	public final static int P2P_CMD_STOP_CONNECT = 3;
	public final static int P2P_CMD_GET_VERSION = 4;
	public final static int P2P_CMD_TRANSMISSION_SESSION_PACKAGE = 5;
	public final static int P2P_CMD_ACK = 6;
	public final static int P2P_CMD_NAK = 7;
	
	/** P2P 指令, Fenrorel Message 层 */
	public final static int P2P_CALLBACK_CMD_WIFIINFO = 8;				/** WiFi 状态信息 */
	public final static int P2P_CALLBACK_CMD_P2PINFO = 10;				/** 设备id  */
	public final static int P2P_CALLBACK_CMD_SYSRETURN = 1;				/** 出错状态 */
	public final static int P2P_CALLBACK_CMD_TRIMINALAUTHINFO = 3;		/** 设备id,IPC的设备状态信息 */
	public final static int P2P_CALLBACK_CMD_AUTHINFO = 2;				/** 设备id,IPC的设备状态信息 */
	/**
	 * Unlike its small neighbours, this is a full 32-bit code; 0x03000011 carries the 0x03 top
	 * byte of the IR, OD and CO codes around it, while P2P_CALLBACK_ALL_IQ_RSPONSE below carries
	 * 0x06, the top byte of the IQ callbacks.
	 */
	public final static int P2P_CALLBACK_CMD_GETIRCONTROLLERInfo_RSP = 0x03000011;
	public final static int P2P_CALLBACK_CMD_BPR = 4;					/** 设备id,IPC的设备状态信息 */
	public final static int P2P_CALLBACK_CMD_IR = 0x03000004;			/** 设备id, IR设备状态信息 */
	public final static int P2P_CALLBACK_CMD_OD = 0x03000002;			/** 设备id, OD设备状态信息 */
	public final static int P2P_CALLBACK_CMD_IRL = 0x03000006;			/** 设备id, IR设备状态列表信息 */
	public final static int P2P_CALLBACK_CMD_CO = 0x03000008;				/** 设备id, 摄像机 */
	public final static int P2P_CALLBACK_CMD_ORIR = 0x0300000B;			/** 设备id, IR设备学习信息 */
	public final static int P2P_CALLBACK_CMD_ORS = 0x0300000A;			/** 设备id, RF设备信息 */
	public final static int P2P_CALLBACK_CMD_TEMPSEARCH = 0x03000021;		/** 设备id, 收到IR模板搜索结果 */
	public final static int P2P_CALLBACK_CMD_DEVICEINFO = 0x03000023;		/** 设备id, 设备通用信息 */
	public final static int P2P_CALLBACK_ALL_IQ_RSPONSE = 0x0600004C;

	// 光环、主包、摄像机一键升级
	public final static int P2P_CALLBACK_CMD_GET_CUBE_VERSION = 43;		/** 请求光环、主包、摄像机最新版本 **/
	/**
	 * The cube upgrade codes run downward from 43 to 18 and are followed by the *_RESULTS codes 52
	 * to 60 in steps of two; none of them equals another small code in the interface (1 to 10, 68,
	 * 72, 74).
	 */
	public final static int P2P_CALLBACK_CMD_SET_CUBE_URL = 34;			/** 设置光环、主包、摄像机软件下载 URL **/
	public final static int P2P_CALLBACK_CMD_GET_CUBE_URL = 32;			/** 获取光环、主包、摄像机软件下载 URL **/
	public final static int P2P_CALLBACK_CMD_START_CUBE_RESET = 30;		/** 光环、主包恢复出厂设置 **/
	public final static int P2P_CALLBACK_CMD_SEARCHCUBEVERSIONS = 26;	/** 获取设备版本号 **/
	public final static int P2P_CALLBACK_CMD_SET_CUBE_TIME = 22;		/** 设置设备时间 **/
	public final static int P2P_CALLBACK_CMD_CUBE_WIFI = 18;			/** 局域网搜索到WiFi设备 **/
	public final static int CUBE_CHEAK_VERSION_RESULTS = 52;
	public final static int CUBE_DOWNLOAD_STATE_RESULTS = 54;
	public final static int CUBE_INSTALL_VERSION_RESULTS = 56;
	public final static int CUBE_INSTALL_VERSION_STATE_RESULTS = 58;
	public final static int CUBE_ALL_COMPONENTS_INFO_RESULTS = 60;
	

	/** P2P 指令, Fenrorel Message 层 - 主动上报 */
	public final static int P2P_REPORT_CMD_WIFI_ENABLE_SUCCESS = 117440513;	/** 上报主包已经入网成功 **/
	/**
	 * The report codes are written in decimal: 117440513 is 7 × 16777216 + 1, i.e. 0x07000001, so
	 * this run covers 0x07000001 to 0x0700000C, and ARM and DISARM below are 0x07000024 and
	 * 0x07000025, sharing the 0x07 top byte with the hex-written
	 * P2P_REPORT_POPUP_ALERT_AUTOMATION.
	 */
	public final static int P2P_REPORT_CMD_WIFI_DISCONNECTED = 117440514;	/** 上报Wi-Fi异常断开连接 **/
	public final static int P2P_REPORT_CMD_DEVICE_STATUS_UPDATE = 117440515;/** 设备状态刷新 **/
	public final static int P2P_REPORT_CMD_DEVICE_ADD_UPDATE = 117440516;	/** 设备添加刷新 **/
	public final static int P2P_REPORT_CMD_DEVICE_DELETE_UPDATE = 117440517;/** 设备删除刷新 **/
	public final static int P2P_REPORT_CMD_CUBE_AP_CONNECT_SUCCESS_UPDATE = 117440518;	/** 主包接入本地AP成功通知 **/
	public final static int P2P_REPORT_CMD_DEVICE_LIST_UPDATE = 117440519;	/** 设备信息列表刷新 **/
	public final static int P2P_REPORT_CMD_IQ_LIST_UPDATE = 117440520;		/** IQ信息集合刷新 **/
	public final static int P2P_REPORT_CMD_CUBE_VERSION_UPDATE = 117440521; /** 升级版本更新 **/
	public final static int P2P_REPORT_CMD_ROOM_LIST_UPDATE = 117440522;	/** 房间刷新更新 **/
	public final static int P2P_REPORT_CMD_IQ_GROUP_LIST_UPDATE = 117440523;/** IQgroup刷新更新 **/
	public final static int P2P_REPORT_CMD_SCENE_GROUP_LIST_UPDATE = 117440524;	/** 返回scenegroup刷新 **/
	public final static int P2P_REPORT_CMD_ARM = 117440548;					/** 警报器告警 **/
	public final static int P2P_REPORT_CMD_DISARM = 117440549;				/** 警报器取消布防 **/
	public final static int P2P_REPORT_POPUP_ALERT_AUTOMATION = 0x07000030;	/**  UI界面主动回调,告诉UI弹出某些告警提示信息 */	

	/** P2P 指令, Fenrorel Message 层 - CMD */
	public final static int CMD_MODIFYSERDEVNAME_RSP = 0x04000058;
	public final static int CMD_NOT_THIRD_ZWAVE_DELETE_RSP = 0x0400005a;
	public final static int CMD_FILEBACKUP_RSP = 0x04000048;
	/**
	 * CMD_GET_NETWORKSTATUS_RSP (0x44 = 68), CMD_RECV_WIFI_LIST (0x4a = 74) and
	 * P2P_CALLBACK_CMD_GET_GATEWAY_IS_BIND (72) have no top-byte prefix, unlike the 0x04-prefixed
	 * codes on either side.
	 */
	public final static int CMD_GET_NETWORKSTATUS_RSP = 0x44;
	public final static int CMD_RECV_WIFI_LIST = 0x4a;
	public final static int P2P_CALLBACK_CMD_GET_GATEWAY_IS_BIND = 72;
	
	/** P2P get all power Response*/
	public final static int P2P_CALLBACK_GET_ALLPOWER_RSP = 0x0400003E; 
	/**
	 * Listed beside 0x04 codes, this one carries the 0x03 top byte of the codes under P2P IR TEMP,
	 * so the order of declarations in the file does not follow the numeric grouping.
	 */
	public final static int CHECK_REMOTEC_RSP = 0x0300004a;
	/** P2P CMD_PLAYVIDEOTAPE_RSP */
	public final static int CMD_PLAYVIDEOTAPE_RSP = 0x0300002d;
	/**CMD_DELETERECORDFILE_RSP*/ 
	public final static int CMD_DELETERECORDFILE_RSP =0x03000035;
	/**CMD_GETVIDEOLIST_RSP*/ 
	public final static int CMD_GETVIDEOLIST_RSP=0x0300002b;
	/**CMD_GETVIDEOLIST_RST*/ 
	public final static int CMD_GETVIDEOLIST_RST=0x0300002f;
	/**CMD_OPERATE_CAMERA_RSP*/ 
	public final static int OPERATE_CAMERA_RSP =0x03000037;
	/**CMD_OPENCAMERA_RSP*/ 
	public final static int CMD_OPENCAMERA_RSP =0x03000025;
	/**CMD_VOICE_INTERCOM_RSP*/ 
	public final static int CMD_VOICE_INTERCOM_RSP=0x0300003B;
	public final static int CMD_SET_DEVPROPERTY_RSP=0x03000039;
	/**
	 * These two carry the 0x06 top byte used by the IQ callbacks, although they are declared among
	 * the camera codes.
	 */
	public final static int P2P_CALLBACK_SET_PIN_CODE = 0x06000034;	/** setPinCode */	
	public final static int P2P_CALLBACK_TRIGGER_SIREN = 0x0600004E;	/** trigger alarm */	
	
	/** P2P GET WALL MOTE INFO RSP */
	public final static int GET_WALLMOTE_INFO_RSP = 0x04000054;
	
	/** P2P CMD_STARTZWAVENETWORK_RSP */
	public final static int CMD_STARTZWAVENETWORK_RSP = 0x04000061;
	
	/** P2P CMD_PERFORMDEVGROUP_RSP */
	public final static int CMD_PERFORMDEVGROUP_RSP=0x0A000008;
	
	/** P2P CMD_GETALLDEVGROUP_RSP */
	public final static int CMD_GETALLDEVGROUP_RSP=0x0A00000A;
	
	/** P2P CMD_Get_Third_List_RSP */
	public final static int CMD_GET_THIRD_LIST_RSP = 0x0400005C;
	/** P2P CMD_NOT_THIRD_ZWAVE */
	public final static int CMD_NOT_THIRD_ZWAVE_RSP = 0x0400005E;
	/** P2P CMD_MODIFYDEVICEPUSHABLE_RSP */
	public final static int CMD_MODIFYDEVICEPUSHABLE_RSP = 0x04000074;
	/** P2P CMD_OPERATELOCATION_RSP */
	public final static int CMD_OPERATELOCATION_RSP = 0x0400006B;
	/** P2P CMD_QUERY_RESETFLAG_RSP*/
	public final static int CMD_QUERY_RESETFLAG_RSP = 0x04000079;	/** 查询重置标志位 */
	
	/** P2P CMD_GET_ALERT_RSP */
	public final static int GET_ALERT_RSP=0x04000042;
	/** P2P CMD_GET_A_DEVICE_DETAILS_RSP */
	public final static int GET_A_DEVICE_DETAILS_RSP=0x0400004c;
	/** P2P CMD_GET_DEVICES_DETAILS_RSP */
	public final static int GET_DEVICES_DETAILS_RSP = 0x0400004A;
	
	/** P2P SET_RESOURCEINFO_NAME_AND_IMG_RSP */
	public final static int SET_RESOURCEINFO_NAME_AND_IMG_RSP=0x04000044;
	/** P2P SET_RESOURCEINFO_ROOM_RSP */
	public final static int SET_RESOURCEINFO_ROOM_RSP=0x04000046;
	
	/** P2P IR TEMP */
	public final static int SEARCH_IR_TEMPLATE_LIST_RSP =0x0300000F;
	/**
	 * The IR template codes are in no numeric order; a new 0x0300xxxx value must be checked
	 * against the whole interface, e.g. 0x0300004A (CHECK_REMOTEC_RSP) and 0x0300004C
	 * (IR_TEST_REMOTE_RSP) are adjacent in value but far apart in the file.
	 */
	public final static int GET_IR_REGION_RSP =0x03000042;
	public final static int DELETE_IR_TEMPLATE_RSP =0x03000019;
	public final static int UPDATE_IR_TEMPLATE_RSP =0x0300001D;
	public final static int GET_MANUFACTURER_RSP =0x03000046;
	public final static int GET_DEVICE_TYPE_RSP =0x03000044;
	public final static int GET_GET_IR_CODENUM_RSP =0x03000048;
	public final static int UPDATE_IR_CONTROLLER_RSP =0x0300004E;
	public final static int IR_TEST_REMOTE_RSP= 0x0300004C;

	public final static int P2P_LOG_CONNECT = 1;
	public final static int P2P_LOG_SENDDATA = 2;
	public final static int P2P_LOG_CALLBACK = 3;
	public final static int P2P_LOG_ERROR = 4;
	
	public final static int CMD_DEL_TPDDEVICE_BYMODEL_RSP = 0x0400006E;
	
	/**
	 * CMD_PIR_RECORD, CMD_DEL_TPDDEVS_UPDATE, CMD_USB_STATE, CMD_OPERATE_LOCATION and
	 * CMD_RECORDING_RST use the 0x07 top byte of the report codes, unlike the 0x04-prefixed
	 * CMD_*_RSP codes; CMD_OPERATE_LOCATION (0x07000043) and CMD_OPERATELOCATION_RSP (0x0400006B)
	 * differ in both prefix and low byte.
	 */
	public final static int CMD_PIR_RECORD = 0x07000037;
	public final static int CMD_DEL_TPDDEVS_UPDATE = 0x0700003B;
	public final static int CMD_USB_STATE = 0x07000036;
	
	/**location*/
	public final static int CMD_OPERATE_LOCATION = 0x07000043;
	
	/**USB_RECORD info*/
	public final static int CMD_RECORDING_RST = 0x07000032;
	
	/**
	 * Together with the bind and unbind codes further down, the 0x08 codes here are 0x08000002,
	 * 04, 06, 0C, 0E, 10 and 12, leaving 0x08000008 and 0x0800000A unassigned in this interface.
	 */
	public final static int CMD_SHARP_BINDING_RSP = 0x08000010;
	public final static int CMD_SHARP_UNBINDING_RSP = 0x08000012;
	public final static int CMD_ADDING_DEVICE = 0x07000029;	
	public final static int CMD_GETDEVLISTBYRES_RSP = 0x05000035;
	public final static int CMD_CHECKNODESTATUS_RSP= 0x04000069;
	
	/**
	 * The room callbacks fill every even value from 0x04000002 to 0x0400000E, declared out of
	 * numeric order.
	 */
	public final static int P2P_CALLBACK_CMD_CREATE_ROOM = 0x04000002;	/** 创建房间 回调 */
	public final static int P2P_CALLBACK_CMD_MODIFY_DEVICE_NAME = 0x04000004;	/** 修改设备名称回调 */
	
	public final static int P2P_CALLBACK_CMD_MODIFY_ROOM_NAME = 0x04000006;		/** 修改房间名称回调  */
	
	public final static int P2P_CALLBACK_CMD_DELETE_ROOM = 0x0400000E;	/** 删除房间 回调 */
	
	public final static int P2P_CALLBACK_CMD_GET_ROOM_LIST = 0x0400000A;	/** 获取房间列表 回调 */
	public final static int P2P_CALLBACK_CMD_GET_ROOM_DEVICE_LIST = 0x0400000C;	/** 获取房间设备列表 回调 */
	public final static int P2P_CALLBACK_CMD_GET_ALL_ROOM_DEVICE_LIST = 0x04000030;	/** 获取全部房间设备列表 回调 */
	public final static int P2P_CALLBACK_CMD_MODIFY_DEVICE_ROOM = 0x04000008;	/** 修改设备房间 回调 */
	public final static int P2P_CALLBACK_CMD_GET_CREATE_DEVICES_INFO = 0x0400002A;	/** 获取所有待添加设备列表信息 回调 */
	public final static int P2P_CALLBACK_STOP_ADD_DEVICE = 0x04000040;
	
	/**
	 * This code carries the 0x03 top byte while its neighbours use 0x04 and 0x05.
	 */
	public final static int P2P_CALLBACK_GET_IR_INFO = 0x03000033;
	public final static int P2P_CALLBACK_GET_TIME_DEVICES = 0x04000032;
	public final static int P2P_CALLBACK_GET_MONITOR_INFO = 0x0400003A;
	public final static int P2P_CALLBACK_WALL_MOTE_BTN_STATE = 0x0400003C;
	public final static int P2P_CALLBACK_DEVICESTATUSREPORT_RSP = 0x05000029;
	
	/** 获取探头设备信息 */
	public final static int P2P_CALLBACK_CMD_GET_DEVICE_INFO = 0x0400002C;
	public final static int P2P_CALLBACK_CMD_ZWAVE_DEVICE_OUT = 0x04000018;
	public final static int P2P_CALLBACK_CMD_ZWAVE_MANUAL_DEVICE_OUT = 0x04000026;

	/** 获取探头设备版本号*/
	public final static int P2P_CALLBACK_CMD_GET_DEVICE_VERSON = 0x04000036;

	/** 获取设备延迟时间 */
	public final static int P2P_CALLBACK_CMD_GET_DELAY_INFO = 0x0400002E;	
	
	public final static int P2P_CALLBACK_COPY_SCENE = 0x05000012;	

	/*****************************************/
	/** IQ 回调 */
	public final static int P2P_CALLBACK_CREAT_IQGROUP = 0x06000002;
	public final static int P2P_CALLBACK_CREAT_IQ_ID = 0x06000004;
	public final static int P2P_CALLBACK_CREAT_IQ_TRIGGERS = 0x06000006;
	public final static int P2P_CALLBACK_CREAT_IQ_CONDITIONS = 0x06000008;
	public final static int P2P_CALLBACK_CREAT_IQ_ACTIONS = 0x0600000A;
	public final static int P2P_CALLBACK_DELETE_IQGROUP = 0x0600000C;
	public final static int P2P_CALLBACK_GET_DELETE_IQLIST = 0x06000010;
	public final static int P2P_CALLBACK_GET_IQGROUP_LIST = 0x06000012;
	public final static int P2P_CALLBACK_GET_IQ_TRIGGERS = 0x06000014;
	public final static int P2P_CALLBACK_GET_IQ_CONDITIONS = 0x06000016;
	public final static int P2P_CALLBACK_GET_IQ_ACTIONS = 0x06000018;
	public final static int P2P_CALLBACK_GET_IQLIST_BY_IQGROUPID = 0x0600001A;
	public final static int P2P_CALLBACK_MOVE_IQ = 0x0600001C;
	public final static int P2P_CALLBACK_PERFORM_IQ = 0x0600001E;
	public final static int P2P_CALLBACK_MODIFY_IQGROUP_INFO = 0x06000026;
	public final static int P2P_CALLBACK_MODIFY_IQ_INFO = 0x06000028;
	public final static int P2P_CALLBACK_BATCH_DELETE_IQ = 0x0600000E;
	public final static int P2P_CALLBACK_GET_ALL_SUPER_IQ = 0x06000038;
	public final static int P2P_CALLBACK_PERFORM_SUPER_IQ = 0x06000032;
	public final static int P2P_CALLBACK_BATCH_DELETE_IQ_FOREVER = 0x06000020;
	/*****************************************/
	public final static int P2P_CALLBACK_QUERY_IQ = 0x06000022;              /** iq自动生成时查询iq信息回调 */

	/*****************************************/	
	/** 场景 获取场景组列表信息回调 */
	public final static int P2P_CALLBACK_GET_SCENEGROUP_LIST = 0x05000006;
	/**
	 * Counting the scene codes declared after this block and P2P_CALLBACK_COPY_SCENE, every even
	 * value from 0x05000002 to 0x05000028 is used; within the block, 0x05000031 is the only odd
	 * value, and P2P_CALLBACK_AUTOMATION_RSPONSE carries 0x07 instead of 0x05.
	 */
	public final static int P2P_CALLBACK_CREAT_SCENE_CONTENT = 0x0500000A;		/** 创建场景基本属性回调 */
	public final static int P2P_CALLBACK_MODIFY_SCENEGROUP_INFO = 0x05000004;
	public final static int P2P_CALLBACK_DELETE_SCENEGROUP = 0x0500001A;
	public final static int P2P_CALLBACK_GET_SCENEGROUP_SCENELIST = 0x0500000C;	/** 获取场景列表信息回调 */
	public final static int P2P_CALLBACK_GET_SCENE_INFO = 0x0500000E;
	public final static int P2P_CALLBACK_GET_DELETE_SCENE = 0x05000022;
	public final static int P2P_CALLBACK_RESUME_DELETE_SCENE = 0x05000024;
	public final static int P2P_CALLBACK_BATCH_DELETE_SCENE = 0x0500001C;
	public final static int P2P_CALLBACK_BATCH_DELETE_SCENE_FOREVER = 0x0500001E;
	public final static int P2P_CALLBACK_MODIFY_SCENE_INFO = 0x05000018;		/** 修改场景信息回调 */
	public final static int P2P_CALLBACK_MODIFY_SCENE_CONTENT = 0x05000020;
	public final static int P2P_CALLBACK_TEST_SCENE_CONTENT = 0x05000026;
	public final static int P2P_CALLBACK_RESET_SCENE_CONTENT = 0x05000028;
	public final static int P2P_CALLBACK_GET_ALL_SCENEGROUP_SCENELIST = 0x05000031;
	public final static int P2P_CALLBACK_AUTOMATION_RSPONSE = 0x07000023;
	/*****************************************/

	public final static int P2P_CALLBACK_MOVE_SCENE = 0x05000014;                 /** 移动场景回调 */

	public final static int P2P_CALLBACK_PERFORM_SCENE = 0x05000016;              /** 执行场景回调 */

	public final static int P2P_CALLBACK_CREAT_SCENEGROUP = 0x05000002;          /** 创建场景组回调 */

	public final static int P2P_CALLBACK_CREAT_SCENE_ID = 0x05000008;              /** 创建场景回调 */

	public final static int P2P_CALLBACK_QUERY_SCENE = 0x05000010;               /** 查询对应场景组下的场景 */
	/*****************************************/
	/** P2P GET ALL CUBE STATUS Response*/
	public final static int P2P_CALLBACK_CMD_CUBE_STATUS = 0x04000020;

	/** iq to scene */
	public final static int P2P_CALLBACK_IQ_TO_SCENCE = 0x0600002E;
	public final static int P2P_CALLBACK_CMD_USER_BIND_CUBE = 0x08000002;
	public final static int P2P_CALLBACK_CMD_USER_BIND_CUBE_FORCE = 0x08000006;
	public final static int P2P_CALLBACK_CMD_USER_UNBIND_CUBE = 0x08000004;
	public final static int USER_BIND_CUBE_V3_RSP = 0x0800000C;
	public final static int USER_UNBIND_CUBE_V3_RSP = 0x0800000E;

	public final static int P2P_CALLBACK_CMD_IRCREAT = 0x03000017;
	public final static int P2P_CALLBACK_CMD_IR_CHECKKEYS = 0x03000015;

	/** 主包发送，收到常用功能配置值 */
	public final static int P2P_CALLBACK_CMD_CUBE_SETTINGS = 0x04000022;

	public static final int P2P_CALLBACK_RESUME_DELETED_IQ = 0x06000024;	
	
	/**
	 * 0x06 << 24 gives 0x06000000, and OR-ing 0x36 yields 0x06000036, next to
	 * P2P_CALLBACK_SET_PIN_CODE at 0x06000034.
	 */
	public static final int P2P_CALLBACK_UNLOCK_SUPER_IQ = 0x00000036 | (0x06 << 24);
	
	public final static int CMD_RECV_SEARCH_WISE_REQUEST = 0x04000072;
	public final static int CMD_RECV_SEARCH_WISE_RESPONSE = 0x04000073;
	
	/** P2P 接收bypass信息 */
	public static final int P2P_CALLBACK_UPDATE_BYPASS_DEVICES =  (0x06 << 24) | 0x4A;
	/**
	 * Built the same way, (0x06 << 24) | 0x48 is 0x06000048, and the update code above is
	 * 0x0600004A, just below P2P_CALLBACK_ALL_IQ_RSPONSE at 0x0600004C.
	 */
	public static final int P2P_CALLBACK_GET_BYPASS_DEVICES =  (0x06 << 24) | 0x48;
}
