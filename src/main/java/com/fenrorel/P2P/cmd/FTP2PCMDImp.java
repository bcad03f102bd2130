/*
 * Defines int constants and no behaviour: four message-type codes, then command codes in named
 * blocks. The cube block uses small plain values. Every other block ORs a group prefix held in
 * bits 24 to 27 with a low code, so value >>> 24 gives the block's group number. As interface
 * fields they are implicitly public static final compile-time constants. Callers inline them when
 * compiled, so changing a value also needs every user recompiled. Any class implementing the
 * interface can name them without qualification.
 */
package com.fenrorel.P2P.cmd;

/**
 * P2P 命令类
 */
public interface FTP2PCMDImp {

    /**
     * Message-type codes run from 1 to 4. None of them equals any command code in this interface.
     * Nothing here links a message type to a particular command.
     */
    public static final int MESSAGE_TYPE_REQUEST  =     0x1;
    public static final int MESSAGE_TYPE_ANSWER =       0x2;
    public static final int MESSAGE_TYPE_NOTIFICATION = 0x3;
    public static final int MESSAGE_TYPE_BROADCAST = 	0x4;

    //--------------------------------------------------------------
    // CUBE 配置
    //--------------------------------------------------------------
    public static final int  USER_LOGIN						    = 0x0f;
    /**
     * Cube-configuration codes have no group prefix, so value >>> 24 is 0 for each of them.
     * GET_CUBE_VERSION (0x2a = 42) has the same low byte as CMD_GETVIDEOLIST_REQ (0x300002A), so
     * whole values must be compared, never the low byte alone.
     */
    public static final int  CLOSE_AND_OPEN_CUBE_WIFI_AP    	= 0x0d;
    public static final int  SET_CUBE_WIFT_AP 				    = 0x0b;
    public static final int  GET_CUBE_WIFI_AP 				    = 0x07;
    public static final int  GET_AUTHTERMINAL_INFO 			    = 0x05;
    public static final int  GET_CUBE_P2P_ID 					= 0x09;
    public static final int  SET_CUBE_WIFI 					    = 0x11;
    public static final int  GET_CUBE_WIFI_IP 				    = 0x13;
    public static final int  SET_CUBE_TIME 					    = 0x15;
    public static final int  SET_CUBE_TIMEZONE 				    = 0x17;
    public static final int  SEARCH_CUBE_VERSION 				= 0x19;
    public static final int  START_CUBE_UPDATE 				    = 0x1b;
    public static final int  START_CUBE_RESET 				    = 0x1d;
    public static final int  GET_CUBE_URL 					    = 0x1f;
    public static final int  SET_CUBE_URL 					    = 0x21;
    /**
     * 0x2a is 42 in decimal. It is the only even code in the cube block, whose other codes are odd
     * values from 0x05 to 0x49.
     */
    public static final int  GET_CUBE_VERSION 				    = 0x2a;
    public static final int  CUBE_ALL_COMPONENTS_INFO	 		= 0x3b;
    public static final int  CMD_GET_NETWORKSTATUS_REQ	 		= 0x43;
    public static final int  GET_GATEWAY_IS_BIND	 	 		= 0x47;
    public static final int  CMD_GET_WIFI_LIST_REQ	 	 		= 0x49;

    //升级
    public static final int  CUBE_DOWNLOAD	 		    		= 0x33;
    /**
     * The upgrade codes step by 2 from CUBE_DOWNLOAD 0x33 (51) to 0x39 (57). Each action code is
     * followed directly by its _STATE code.
     */
    public static final int  CUBE_DOWNLOAD_STATE				= 0x35;
    public static final int  CUBE_INSTALL_VERSION				= 0x37;
    public static final int  CUBE_INSTALL_VERSION_STATE 		= 0x39;

    //--------------------------------------------------------------
    // 摄像头配置
    //--------------------------------------------------------------
    public static final int OBSERVER_RELATIONSHIP			    = 0x3000009;//C_observerRS
    /**
     * The hex literal 0x3000024 (50331684) is the same kind of value as the 0x3000000 | low forms
     * below. The prefix 0x3000000 is 3 << 24, so value >>> 24 gives 3.
     */
    public static final int  OPEN_CAMERA 					    = 0x3000024;
    public static final int  CLOSE_CAMERA 						= 0x3000026;
    public static final int  SEND_SET_DEVICE_STATUS 			= 0x3000022;
    /**
     * 0x3000000 | 0x2A = 0x300002A = 50331690. Every low code stays below 0x1000000, so the OR
     * works like addition and never touches the prefix bits.
     */
    public static final int  CMD_GETVIDEOLIST_REQ 				= 0x3000000 | 0x2A;
    public static final int  SET_RESOLUTION 					= 0x3000000 | 0x28;
    public static final int  CMD_PLAYVIDEOTAPE_REQ 				= 0x3000000 | 0x2C;
    public static final int  CMD_OPERATERECORD_REQ 				= 0x3000000 | 0x2E;
    public static final int  GET_RESOLUTION 					= 0x3000000 | 0x30;
    public static final int  GET_IR_STATUS_INFO 				= 0x3000000 | 0x32;
    /**
     * A leading zero does not change a hex literal, so 0x034 is 0x34. This gives 0x3000034 =
     * 50331700.
     */
    public static final int CMD_DELETERECORDFILE_REQ            = 0x3000000 | 0x034;
    public static final int CMD_SET_DEVPROPERTY_REQ             = 0x3000000 | 0x038;
    /**
     * OPERATE_CAMERA is 0x3000036, and its trailing comment gives 0x036 as the low code. It is
     * written after CMD_SET_DEVPROPERTY_REQ (0x038), so source order does not follow numeric
     * order.
     */
    public static final int OPERATE_CAMERA 						= 0x3000000 | 0x036;  //C_Camera_OptStatus_req::OPERATE_CAMERA
    public static final int  CAMERA_CONTROL 					= 0x3000007;//C_Camera_ControlStatus_req::CAMERA_CONTROL
    //--------------------------------------------------------------
    // REMOTE 配置
    //--------------------------------------------------------------						//手机操作设备控制指令（智能插座、调光遥控器、IR_control设备）
    public static final int  IR_CONTROL 						= 0x3000000 | 0x003;
    /**
     * The remote block shares the 0x3000000 prefix with the camera block. The low codes of the two
     * blocks interleave without collision, for example IR_LEARN 0x05 and OBSERVER_RELATIONSHIP
     * 0x09.
     */
    public final static int  IR_LEARN 							= 0x3000000 | 0x005;			//手机操作设备学习指令（调光遥控器、IR_control设备）
    /**
     * Evaluates to 0x3000010, the same value as SEARCH_IR_TEMPLATE_INFO. Java rejects a switch
     * that uses both as case labels. Code that receives this number gets the same value for either
     * name.
     */
    public final static int  GETIRCONTROLLERInfo 				= 0x3000000 | 0x010;
    public final static int  IR_MODEL_UPDATE 					= 0x3000000 | 0x00C;			//模板请求
    public final static int  SEARCH_IR_TEMPLATE_LIST 			= 0x3000000 | 0x00E;			//模板列表请求
    public final static int  SEARCH_IR_TEMPLATE_INFO 			= 0x3000000 | 0x010;			//具体模板请求
    public final static int  SEARCH_IR_MODEL_INFO 				= 0x3000000 | 0x012;			//模板型号信息
    public final static int  SEARCH_IR_KEY_INFO 				= 0x3000000 | 0x014;           //模板按键信息
    public final static int  CREAT_IR_TEMPLATE 					= 0x3000000 | 0x016;           //创建自定义模板
    public final static int  DELETE_IR_TEMPLATE 				= 0x3000000 | 0x018;           //删除自定义模板
    public final static int  COPY_IR_TEMPLATE 					= 0x3000000 | 0x01A;           //拷贝红外模板
    public final static int  UPDATE_IR_TEMPLATE 				= 0x3000000 | 0x01C;           //更新红外模板
    public final static int  SEND_IR_MODEL 						= 0x3000000 | 0x01E;           //根据模板发送红外码
    public final static int  SEARCH_IR_CONTROLLER 				= 0x3000000 | 0x020;
    /**
     * OPERATE_DEVICE is 0x3000001, the smallest value under the 0x3000000 prefix.
     */
    public final static int  OPERATE_DEVICE 					= 0x3000000 | 0x001;           //控制命令
    /**
     * CREATE_ROOM = 0x4000000 | 0x001 = 0x4000001 = 67108865. Value >>> 24 gives 4 for every code
     * in this block, down to CMD_QUERY_RESETFLAG_REQ.
     */
    public final static int  CREATE_ROOM 						= 0x4000000 | 0x001;//房间操作命令CMD_CREATE_ROOM_REQ
    public final static int  MODIFY_DEVICE_NAME 				= 0x4000000 | 0x003;//修改设备名称
    public final static int  MODIFY_ROOM_NAME 					= 0x4000000 | 0x005;//修改房间名称CMD_MODIFYROOMNAME_REQ
    public final static int  MODIFY_DEVICE_ROOM 				= 0x4000000 | 0x007;//移动设备所在房间
    public final static int  GET_ROOM_LIST 						= 0x4000000 | 0x009;//获取所有房间列表
    public final static int  GET_ROOM_DEVICE_LIST		 		= 0x4000000 | 0x00B;//获取某个房间列表
    public final static int  DELETE_ROOM 						= 0x4000000 | 0x00D;//删除房间
    public final static int  CUBE_SETTINGS				 		= 0x4000000 | 0x021;//设置cube运行状态
    public final static int  CUBE_STATUS			        	= 0x4000000 | 0x01F;//查询cube运行状态
    /**
     * The Z-Wave codes 0x0F, 0x17, 0x25 and 0x27 are not consecutive. The gaps between them hold
     * other room-block codes such as DELETE_ROOM 0x0D and CUBE_STATUS 0x1F.
     */
    public final static int  ZWAVE_DEVICE_IN                    = 0x4000000 | 0x00F;//加一指令
    public final static int  ZWAVE_DEVICE_OUT                   = 0x4000000 | 0x017;//减一指令
    public final static int  ZWAVE_MANUAL_DEVICE_OUT            = 0x4000000 | 0x025;//手动减一指令
    public final static int  ZWAVE_START_CUBE_DEVICE_IN         = 0x4000000 | 0x027;//CMD_START_CUBE_IN_REQ 配置加一
    public final static int  DEVICE_ROOM_RS_INIT		 		= 0x4000000 | 0x029;//设备区域初始化
    public final static int  GET_DEVICE_RS		 		        = 0x4000000 | 0x02B;// CMD_GetDeviceRS_REQ
    public final static int  GET_DELAY 		            		= 0x4000000 | 0x02D;// CMD_GetDelay_REQ
    public final static int  GET_TIME_DEVICES		            = 0x4000000 | 0x031;// CMD_GetTimeDevices_REQ
    /**
     * GET_ALL_ROOM_DEVICE_LIST (0x2F) comes after GET_TIME_DEVICES (0x31) in the source. Finding a
     * free low code therefore means checking the whole block, not just the last line.
     */
    public final static int  GET_ALL_ROOM_DEVICE_LIST		    = 0x4000000 | 0x02F;// CMD_GetAllRoomDeviceList_REQ
    public final static int  GET_DEVICE_VERSON		            = 0x4000000 | 0x035;// CMD_GetDeviceVerson_REQ
    public final static int  DEVICE_STOP_ADDING					= 0x4000000 | 0x03F;// CMD_DeviceStopAdding_REQ
    public final static int  GET_MONITOR_INFO					= 0x4000000 | 0x039;
    public final static int  WALL_MOTE_STATE_INFO 				= 0x4000000 | 0x03B;// GET_WallmoteStatusInfo_REQ
    public final static int  SET_RESOURCEINFO_NAME_AND_IMG		= 0x4000000 | 0x043;// CMD_SET_RESOURCEINFO_NAME_REQ
    public final static int  GET_A_DEVICE_DETAILS 		        = 0x4000000 | 0x04B;// CMD_GetADeviceDetails_REQ
    public final static int  GET_DEVICES_DETAILS 		        = 0x4000000 | 0x049;
    public final static int  SET_RESOURCEINFO_ROOM 	   		    = 0x4000000 | 0x045;// CMD_SetResourceInfoRoom_REQ
    public final static int  GET_ALERT 	   		                = 0x4000000 | 0x041;// CMD_ALERT_REQ
    public final static int  GET_WALLMOTE_INFO    	   		    = 0x4000000 | 0x053;// CMD_GetWallmoteInfo_REQ
    public final static int  CMD_MODIFYSERDEVNAME_REQ    	    = 0x4000000 | 0x057;// CMD_ModifySerDevName_REQ
    public final static int  CMD_NOT_THIRD_DELETE_REQ    	    = 0x4000000 | 0x059;
    public final static int  CMD_GET_THIRD_LIST_REQ    	   		= 0x4000000 | 0x05B; //cmd_getthirdlist_req
    public final static int  CMD_GET_ALLPOWER_REQ    	    	= 0x4000000 | 0x03D;
    public final static int  CMD_FILEBACKUP_REQ    	   			= 0x4000000 | 0x047;
    public final static int  ADD_TPD_ZWAVEDEVICES    	   		= 0x4000000 | 0x033;
    public final static int  CMD_NOT_THIRD_ZWAVE    	   		= 0x4000000 | 0x05D;
    public final static int  CMD_DEL_TPDDEVICE_BYMODEL_REQ    	= 0x4000000 | 0x05F;
    /**
     * The Z-Wave network codes use the low values 0x60, 0x62, 0x64 and 0x68.
     * CMD_REMOVEFAILEDNODE_REQ (0x62) is written after CMD_FORCEREMOVENODE_REQ (0x64).
     */
    public final static int  CMD_STARTZWAVENETWORK_REQ    	   	= 0x4000000 | 0x060;
    public final static int  CMD_FORCEREMOVENODE_REQ    	   	= 0x4000000 | 0x064;
    public final static int  CMD_REMOVEFAILEDNODE_REQ    	   	= 0x4000000 | 0x062;
    public final static int  CMD_CHECKNODESTATUS_REQ    	   	= 0x4000000 | 0x068;
    /**
     * 0x6A and 0x06A are the same literal. 0x4000000 | 0x6A = 0x400006A = 67108970.
     */
    public final static int  CMD_OPERATELOCATION_REQ    	   	= 0x4000000 | 0x6A;
    public final static int  CMD_SEARCH_WISE_DEVICE_LIST    	= 0x4000000 | 0x071;
    public final static int  CMD_MODIFYDEVICEPUSHABLE_REQ      = 0x4000000 | 0x73;
    /**
     * CMD_QUERY_RESETFLAG_REQ = 0x4000078 = 67109000, the largest code under the 0x4000000 prefix.
     */
    public final static int  CMD_QUERY_RESETFLAG_REQ            = 0x4000000 | 0x78;
//--------------------------------------------------------------
    //TFD
    //--------------------------------------------------------------
    public final static int USER_BIND_CUBE						= 0x8000000 | 0x1;
    /**
     * The binding block's prefix 0x8000000 is bit 27 alone (8 << 24). USER_UNBIND_CUBE = 0x8000003
     * = 134217731, which is still a positive int, and value >>> 24 gives 8.
     */
    public final static int USER_UNBIND_CUBE					= 0x8000000 | 0x3;
    public final static int USER_BIND_CUBE_FORCE				= 0x8000000 | 0x5;
    public final static int CMD_SHARP_BINDING_REQ				= 0x8000000 | 0x9;
    /**
     * The V3 bind and unbind codes are 0x800000B and 0x800000D. They sit beside the original codes
     * 0x8000001 and 0x8000003, and every code in this block is distinct.
     */
    public final static int USER_BIND_CUBE_V3                   = 0x8000000 | 0xB;
    public final static int USER_UNBIND_CUBE_V3                 = 0x8000000 | 0xD;
    public final static int CMD_SHARP_UNBINDING_REQ				= 0x8000000 | 0x11;
//--------------------------------------------------------------
    // 场景
    //--------------------------------------------------------------
    public final static int CREAT_SCENEGROUP	 		        = 0x5000000 | 0x001;
    /**
     * The scene block uses the prefix 0x5000000. For example, MODIFY_SCENEGROUP_INFO = 0x5000003 =
     * 83886083, and value >>> 24 gives 5.
     */
    public final static int MODIFY_SCENEGROUP_INFO 		        = 0x5000000 | 0x003;
    public final static int GET_SCENEGROUP_LIST 		        = 0x5000000 | 0x005;
    public final static int DELETE_SCENEGROUP			        = 0x5000000 | 0x019;
    public final static int GET_DELETE_SCENE 			        = 0x5000000 | 0x021;
    public final static int QUERY_SCENE 		               	= 0x5000000 | 0x00F;
    public final static int PERFORM_SCENE		 		        = 0x5000000 | 0x015;
    public final static int COPY_SCENE			 		        = 0x5000000 | 0x011;
    public final static int MOVE_SCENE 		                    = 0x5000000 | 0x013;
    public final static int CREAT_SCENE_CONTENT         		= 0x5000000 | 0x009;
    public final static int GET_SCENEGROUP_SCENELIST        	= 0x5000000 | 0x00B;
    public final static int GET_SCENE_INFO 		                = 0x5000000 | 0x00D;
    public final static int CREAT_SCENE_ID 		                = 0x5000000 | 0x007;
    public final static int MODIFY_SCENE_CONTENT 				= 0x5000000 | 0x01F;
    public final static int BATCH_DELETE_SCENE 					= 0x5000000 | 0x01B;
    public final static int RESUME_DELETE_SCENE 				= 0x5000000 | 0x023;
	public final static int RESET_SCENE_CONTENT 				= 0x5000000 | 0x027;
	public final static int TEST_SCENE_CONTENT 					= 0x5000000 | 0x025;
	public final static int MODIFY_SCENE_INFO 					= 0x5000000 | 0x017;
	public final static int BATCH_DELETE_SCENE_FOREVER 			= 0x5000000 | 0x01D;
	/**
	 * GET_ALL_SCENEGROUP_SCENE_LIST is 0x5000030 = 83886128. The scene low codes run from 0x001 to
	 * 0x034 with no repeats.
	 */
	public final static int GET_ALL_SCENEGROUP_SCENE_LIST 		= 0x5000000 | 0x030;
	public final static int CMD_GETDEVLISTBYRES_REQ 			= 0x5000000 | 0x034;
    //--------------------------------------------------------------
    // IQ  自动化
    //--------------------------------------------------------------
    public final static int CREAT_IQGROUP					 	= 0x6000000 | 0x001;
    /**
     * The automation block uses the prefix 0x6000000. For example, CREAT_IQ_ID = 0x6000003 =
     * 100663299, and value >>> 24 gives 6.
     */
    public final static int CREAT_IQ_ID 		                = 0x6000000 | 0x003;
    public final static int CREAT_IQ_TRIGGERS		 		    = 0x6000000 | 0x005;
    public final static int CREAT_IQ_CONDITIONS 			    = 0x6000000 | 0x007;
    public final static int CREAT_IQ_ACTIONS	 		        = 0x6000000 | 0x009;
    public final static int DELETE_IQGROUP	 			        = 0x6000000 | 0x00B;
    public final static int GET_DELETE_IQLIST 		            = 0x6000000 | 0x00F;
    public final static int GET_IQGROUP_LIST 		            = 0x6000000 | 0x011;
    public final static int GET_IQ_TRIGGERS 		            = 0x6000000 | 0x013;
    public final static int GET_IQ_CONDITIONS	 			    = 0x6000000 | 0x015;
    public final static int GET_IQ_ACTIONS		 		        = 0x6000000 | 0x017;
    public final static int GET_IQLIST_BY_IQGROUPID 		    = 0x6000000 | 0x019;
    public final static int MOVE_IQ 		                    = 0x6000000 | 0x01B;
    public final static int PERFORM_IQ		 			        = 0x6000000 | 0x01D;
    public final static int QUERY_IQ 		                    = 0x6000000 | 0x021;
    public final static int RESUME_DELETED_IQ          		    = 0x6000000 | 0x023;
    public final static int TEST_IQ_ACTIONS 			        = 0x6000000 | 0x029;
    public final static int MODIFY_IQGROUP_INFO		 		    = 0x6000000 | 0x025;
    public final static int MODIFY_IQ_INFO		 		        = 0x6000000 | 0x027;
    public final static int RESET_IQ_ACTIONS        		    = 0x6000000 | 0x02B;
    public final static int IQ_TO_SCENE                         = 0x6000000 | 0x02D;
    public final static int GET_ALL_SUPER_IQ                    = 0x6000000 | 0x037;
    public final static int PERFORM_SUPER_IQ                    = 0x6000000 | 0x031;
    public final static int SET_PIN_CODE                        = 0x6000000 | 0x033;
    public final static int UNLOCK_SUPER_IQ                     = 0x6000000 | 0x035;
    /**
     * BATCH_DELETE_IQ (0x00D) falls numerically between DELETE_IQGROUP (0x00B) and
     * GET_DELETE_IQLIST (0x00F), even though it is written much later.
     */
    public final static int BATCH_DELETE_IQ						= 0x6000000 | 0x00D;
    public final static int BATCH_DELETE_IQ_FOREVER				= 0x6000000 | 0x01F;//批量永久删除
    public final static int GET_ALL_IQINFO_RSQUEST				= 0x6000000 | 0x04B;
    public final static int GET_BYPASS_DEVICES                  = 0x6000000 | 0x047;
    public final static int UPDATE_BYPASS_DEVICES               = 0x6000000 | 0x049;
    /**
     * TRIGGER_SIREN 0x600004D and UN_TRIGGER_SIREN 0x600004F are consecutive odd codes. Writing
     * 'final static' or 'static final' has the same effect.
     */
    public final static int	TRIGGER_SIREN                       = 0x6000000 | 0x04D;
    public static final int UN_TRIGGER_SIREN                    = 0x6000000 | 0x04F;
    //--------------------------------------------------------------
    // 设备组
    //--------------------------------------------------------------
    public final static int CMD_PERFORMDEVGROUP_REQ             = 0xA000000 | 0x007;
    /**
     * The device-group block uses the prefix 0xA000000. CMD_GETALLDEVGROUP_REQ = 0xA000000 | 0x009
     * = 0xA000009 = 167772169. Value >>> 24 gives 10, the highest prefix here, and the value stays
     * below 0x80000000, so no code is negative.
     */
    public final static int CMD_GETALLDEVGROUP_REQ              = 0xA000000 | 0x009;
    //--------------------------------------------------------------
    // deviceControl
    //--------------------------------------------------------------
    public final static int CHECK_REMOTEC                       = 0x3000000 | 0x049;//CMD_ChkRemoteController_Req::CHECK_REMOTEC
    public final static int IR_TEST_REMOTE                      = 0x3000000 | 0x04B;//CMD_TestRemoteController_Req::IR_TEST_REMOTE
    public final static int GET_IR_CODENUM                      = 0x3000000 | 0x047;//CMD_GetIRCodeNum_Req::GET_IR_CODENUM
    public final static int GET_DEVICE_TYPE                     = 0x3000000 | 0x043;//CMD_GetAirCondControllerType_Req::GET_DEVICE_TYPE
    public final static int GET_MANUFACTURER                    = 0x3000000 | 0x045;//CMD_GetAirCondManufacturer_Req::GET_MANUFACTURER
    /**
     * SEND_AC_IR is 0x3000058 = 50331736, the largest code under the 0x3000000 prefix.
     */
    public final static int SEND_AC_IR                          = 0x3000000 | 0x058;//CMD_TestAirCondRemote_Req::  SEND_AC_IR
    public final static int UPDATE_IR_CONTROLLER                = 0x3000000 | 0x04D;//CMD_UpdateIRController_req::UPDATE_IR_CONTROLLER
    public final static int CUBE_PLAY_THE_VOICE                 = 0x3000000 | 0x03A; //CMD_PlayTheSoundOfTheCUBE_REQ::CUBE_PLAY_THE_VOICE
    //--------------------------------------------------------------
    //  红外模块
    //--------------------------------------------------------------
    public final static int GET_IR_REGION 		                = 0x3000000 | 0x041;//CMD_IRRegional_req::GET_IR_REGION
}
