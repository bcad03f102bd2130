/*
 * Holds the result codes as string constants, each a string of digits, so callers must compare
 * them with equals and not ==. The codes fall into blocks by their leading digits. 1xxx holds
 * general results. 2xxx holds account, verification code, token, ticket, appKey and sign checks.
 * 3xxx holds firmware and gateway upgrade steps. 4xxx holds floor, room, home, gateway, device,
 * CUBE and tuya binding. 5xxx holds IR controllers, scenes and automations. 7xxx holds email, SMS
 * and push delivery, 8xxx scope and permission checks, and 9xxx weather and city lookups. The
 * block 10001 to 10004 covers jobs. Declaration order does not follow the numbers: IR codes 5000
 * to 5022 sit between 4xxx codes, 8101 is declared before 8100, and 4341 is the last 4xxx code
 * declared. Several codes carry the same description, for example 5000, 5004, 5008, 5014 and 5018,
 * so the code value, not its text, is what tells failures apart.
 */
package com.fenrorel.ftnetworklibrary.constant;

/**
 * Contains only public static final String fields set from literals. These are compile-time
 * constants, so Java copies their values into the classes that use them, and changing a value here
 * only takes effect in callers that are recompiled. Codes 1010 and 1012 are still defined but
 * marked deprecated, so any use of them raises a compiler warning.
 */
public class Code {

    /**
     * 操作成功
     */
    public static final String OPERATE_SUCCESS = "1000";

    /**
     * 参数错误(内部错误)
     */
    public static final String PARAMETER_ERROR = "1001";

    /**
     * 系统忙
     */
    public static final String SERVER_BUSY = "1002";

    /**
     * 系统错误
     *
     * @deprecated 此错误码已弃用
     */
    @Deprecated
    public static final String SYSTEM_ERROR = "1010";

    /**
     * APP未知错误
     *
     * @deprecated 此错误码已弃用
     */
    @Deprecated
    public static final String APP_UNKNOWN_ERROR = "1012";

    /**
     * header中的(Guid;Auid)为空
     */
    public static final String HEADER_AUID_OR_GUID_IS_EMPTY = "1017";

    /**
     * header中的(Guid)为空
     */
    public static final String HEADER_GUID_IS_EMPTY = "1016";

    /**
     * 第三方请求失败，（例如：google、阿里云、wifoss等）
     */
    public static final String THIRD_PARTY_REQUEST_FAIL = "1018";

    /**
     * 用户名已被注册
     */
    public static final String USERNAME_IS_REGISTERED = "2000";

    /**
     * 邮箱已被注册
     */
    public static final String EMAIL_IS_REGISTERED = "2001";

    /**
     * 手机号已被注册
     */
    public static final String PHONE_IS_REGISTERED = "2002";

    /**
     * 密码错误
     */
    public static final String PASSWORD_MISMATCH = "2003";

    /**
     * 帐号不存在
     */
    public static final String ACCOUNT_NOT_EXIST = "2004";

    /**
     * 帐号禁用
     */
    public static final String ACCOUNT_DISABLED = "2005";

    /**
     * 帐号密码错误
     */
    public static final String PASSWORD_ERROR = "2006";

    /**
     * 验证码错误
     */
    public static final String CODE_ERROR = "2007";

    /**
     * 操作超时
     */
    public static final String OPERATE_TIMEOUT = "2008";

    /**
     * 身份验证错误
     */
    public static final String CREDENTIAL_INVALID = "2009";

    /**
     * 邮箱未激活
     */
    public static final String EMAIL_NOT_ACTIVATED = "2010";

    /**
     * 验证码已过期
     */
    public static final String CODE_EXPIRED = "2011";

    /**
     * 注册超时,重新请求验证码
     */
    public static final String REGISTER_TIMEOUT = "2012";

    /**
     * Access Token 合法, 但AUID无效
     */
    public static final String AUID_INVALID = "2013";

    /**
     * 验证码未被使用
     */
    public static final String CODE_NOT_USED = "2014";

    /**
     * 不正确的邮箱格式
     */
    public static final String INCORRECT_EMAIL_FORMAT = "2015";

    /**
     * 手机格式错误
     */
    public static final String PHONE_NUMBER_FORMAT_ERROR = "2016";

    /**
     * Access Token不合法, 但Refresh Token合法
     */
    public static final String ACCESS_TOKEN_INVALID = "2101";

    /**
     * Refresh Token不合法
     */
    public static final String REFRESH_TOKEN_INVALID = "2102";

    /**
     * Access Token已过期
     */
    public static final String ACCESS_TOKEN_EXPIRED = "2103";

    /**
     * Refresh Token已过期
     */
    public static final String REFRESH_TOKEN_EXPIRED = "2104";

    /**
     * Access Token在表中不存在
     */
    public static final String ACCESS_TOKEN_NOT_EXIST = "2105";

    /**
     * Refresh Token在表中不存在
     */
    public static final String REFRESH_TOKEN_NOT_EXIST = "2106";

    /**
     * Access Token和Refresh Token关联的AUID不一致
     */
    public static final String TOKEN_AND_AUID_MISMATCH = "2107";

    /**
     * Access Token和Refresh Token关联的GUID不一致
     */
    public static final String ACCESS_TOKEN_AND_REFRESH_TOKEN_MISMATCH = "2100";

    /**
     * ticket不合法
     */
    public static final String TICKET_INVALID = "2200";

    /**
     * appKey不合法
     */
    public static final String APPKEY_INVALID = "2300";

    /**
     * sign不合法
     */
    public static final String SIGN_INVALID = "2301";

    /**
     * 邮箱发送失败
     */
    public static final String SEND_EMAIL_FAIL = "7001";

    /**
     * 邮箱验证码错误
     */
    public static final String CODE_OF_EMAIL_IS_INCORRECT = "7002";

    /**
     * 邮箱验证码已使用
     */
    public static final String CODE_OF_EMAIL_IS_USED = "7003";

    /**
     * 邮箱验证码已过期
     */
    public static final String CODE_OF_EMAIL_IS_EXPIRED = "7004";

    /**
     * 邮箱发送超时
     */
    public static final String EMAIL_SEND_TIMEOUT = "7006";

    /**
     * 邮箱发送失败
     */
    public static final String EMAIL_EXPIRE = "7005";

    /**
     * 邮箱地址不在支持域名
     */
    public static final String NOT_SUPPORTED_DOMAIN = "7007";

    /**
     * 接收者拒绝消息
     */
    public static final String RECEIVER_REJECTED = "7008";

    /**
     * packageName验证失败
     */
    public static final String PUSH_REGISTER_PACKAGENAME_INCORRECT = "7009";

    /**
     * GUID不存在
     */
    public static final String PUSH_REGISTER_GUID_NOT_FOUND = "7010";

    /**
     * 短信发送失败
     */
    public static final String SEND_SMS_FAILED = "7300";

    /**
     * 短信验证码错误
     */
    public static final String CODE_OF_PHONE_IS_INCORRECT = "7301";

    /**
     * 短信验证码已使用
     */
    public static final String CODE_OF_PHONE_IS_USED = "7302";

    /**
     * 短信验证码已过期
     */
    public static final String CODE_OF_PHONE_IS_EXPIRED = "7303";

    /**
     * 国码不能为空
     */
    public static final String COUTRY_CODE_IS_REQUIRED = "7304";

    /**
     * 国码格式不正确
     */
    public static final String COUTRY_CODE_FORMAT_ERROR = "7305";

    /**
     * 该国码暂不支持
     */
    public static final String COUNTRY_CODE_NOT_SUPPORTED = "7306";

    /**
     * 手机号不正确
     */
    public static final String PHONE_ERROR = "7307";

    /**
     * 短信过长,请重新输入
     */
    public static final String SMS_MESSAGE_TOO_LONG = "7308";

    /**
     * 短信发送超时
     */
    public static final String SEND_TIMEOUT = "7309";

    /**
     * 因欠费原因发送失败,请联系系统管理员
     */
    public static final String SYSTEM_ARREARS = "7310";


    /**
     * 消息过长,请重新输入
     */
    public static final String MESSAGE_TOO_LONG = "7600";

    /**
     * 短信标题过长,请重新输入
     */
    public static final String MESSAGE_title_TOO_LONG = "7601";

    /**
     * 信息发送失败
     */
    public static final String PUSH_EXPIRE = "7602";

    /**
     * 发送超时
     */
    public static final String PUSH_SEND_TIMEOUT = "7603";

    /**
     * 消息过长,请重新输入
     */
    public static final String PUSH_MESSAGE_TOO_LONG = "7604";


    //固件接口
    /*=======================================*/

    /**
     * 设备不存在
     */
    public static final String OBJECT_NOT_EXIST = "3000";

    /**
     * 产品不存在
     */
    public static final String PRODUCT_NOT_EXIST = "3001";

    /**
     * 固件不存在
     */
    public static final String FIRMWARE_NOT_EXIST = "3002";

    /**
     * 没有获取到设备的最新固件
     */
    public static final String FIRMWARE_ALREADY_LASTEST = "3003";

    /**
     * 缓存中云端返回列表为空
     */
    public static final String GATEWAy_OTA_STATUS_CACHE_NONE = "3004";

    /**
     * 已获取到最新固件信息
     */
    public static final String GATEWAY_FIRMWARE_EXIST = "3005";

    /**
     * 设备已接受到升级命令，正在下载升级包
     */
    public static final String GATEWAY_OTA_DOWNLOADING = "3006";

    /**
     * 缓存中没有收到网关下载响应
     */
    public static final String GATEWAY_OTA_DOWNLOAD_RSP_CACHE_NONE = "3007";

    /**
     * 生成下载地址错误
     */
    public static final String GATEWAY_OTA_DOWNLOAD_RSP_ERROR = "3008";

    /**
     * 缓存中没有网关下载进度
     */
    public static final String GATEWAY_OTA_DOWNLOAD_STATUS_CHACHE_NONE = "3009";

    /**
     * 下载升级包失败
     */
    public static final String GATEWAY_OTA_DOWNLOAD_FAILED = "3010";

    /**
     * 缓存中没有网关升级响应
     */
    public static final String GATEWAY_OTA_UPGRADE_RSP_CACHE_NONE = "3011";

    /**
     * 正在安装升级包
     */
    public static final String GATEWAY_OTA_UPGRADE_INSTALLING = "3012";

    /**
     * 安装升级包失败
     */
    public static final String GATEWAY_OTA_UPGRADE_FAILED = "3013";

    /**
     * 网关升级状态为0，自检升级错误
     */
    public static final String GATEWAY_OTA_UPGRADE_RSP_ERROR = "3014";

    /**
     * 缓存中没有网关升级状态
     */
    public static final String GATEWAY_OTA_UPGRADE_STATUS_CACHE_NONE = "3015";

    /**
     * 已经正在升级了
     */
    public static final String GATEWAY_OTA_UPGRADE_ING = "3016";

    /**
     * 超时，未获取到连接服务器状态
     */
    public static final String CHECK_GATEWAY_CONNECT_STATUS_CACHE_NONE = "3017";

    /**
     * 网关连接服务器异常（断网或者其它）
     */
    public static final String GATEWAY_SERVER_CONNECT_EXCEPTION = "3018";

    /**
     * 请稍后查询结果(考虑到网关宕机)
     */
    public static final String OTA_WAIT_FOR_GATEWAY_PROCESS_RESULTS = "3019";

    /*=======================================*/

    //Obtain the weather interface
    /*=======================================*/
    /**
     * 无法定位信息
     */
    public static final String CITY_IS_NOT_FIND = "9000";

    /**
     * 无法获取天气信息
     */
    public static final String WEATHER_GET_ERROR = "9001";

    /**
     * 无法获取城市信息
     */
    public static final String CITY_GET_ERROR = "9002";
    /*=======================================*/

    //网关操作错误码（设备绑定、解绑、重置、轻触添加）
    /*=======================================*/

    /**
     * scope不合法
     */
    public static final String SCOPE_INVALID = "8000";

    /**
     * Token 不具有相应权限
     */
    public static final String UNSUPPORTED_OPERATION = "8101";

    /**
     * 数值超出范围
     */
    public static final String VALUE_OUT_OF_RANGE = "8100";

    /**
     * 回调地址请求失败
     */
    public static final String REDIRECT_URI_INCONFORMITY = "8002";

    /**
     * 无权限访问api
     */
    public static final String APPLICATION_NO_SCOPE = "8001";
    /**
     * 设备还在添加阶段
     */
    public static final String DEVICE_STILL_IN_ADDING_STATUS = "4353";

    /**
     * 设备还在删除阶段
     */
    public static final String DEVICE_STILL_IN_EXCLUDING_STATUS = "4354";

    /**
     * 网关还在绑定阶段
     */
    public static final String GATEWAY_STILL_IN_BINDING_STATUS = "4349";

    /**
     * p2pUid重复
     */
    public static final String P2P_UID_REPEAT = "4307";

    /**
     * 蓝牙Mac重复
     */
    public static final String BLUETOOTH_MAC_REPEAT = "4309";

    /**
     * wifiMac重复
     */
    public static final String WIFI_MAC_REPEAT = "4308";

    /**
     * sn和蓝牙下不匹配
     */
    public static final String WIFI_BLUETOOTH_FIT_SN_NOT_FIT = "4302";

    /**
     * 不是安卓版的ios升级
     */
    public static final String TYPE_IS_NOT_IOS_UPGRADE_ERROR = "4301";

    /**
     * "sn值对应的乱码为空或者在数据库中不存在"
     */
    public static final String SN_NOT_FOUND = "4310";

    /**
     * sn-p2p不匹配
     */
    public static final String SN_P2P_REPEAT = "4305";

    /**
     * sn重复
     */
    public static final String SN_REPEAT = "4306";

    /**
     * 客户端设备状态异常
     */
    public static final String CLIENT_STATUS_EXCEPTION = "4304";

    /**
     * Mac地址格式错误
     */
    public static final String WIFI_MAC_FORMAT_WRONG = "4312";

    /**
     * Mac地址格式错误
     */
    public static final String BLUETOOTH_MAC_FORMAT_WRONG = "4311";


    /**
     * Mac地址过长
     */
    public static final String WIFI_MAC_TOO_LONG = "4320";

    /**
     * Mac地址过长
     */
    public static final String BLUETOOTH_MAC_TOO_LONG = "4319";

    /**
     * 参数过长（SN、username、password）
     */
    public static final String PARAM_TOO_LONG = "4314";

    /**
     * "随机验证码过长"
     */
    public static final String RANDOM_CODE_TOO_LONG = "4313";

    /**
     * 参数超出范围
     */
    public static final String PARAM_OUT_OF_RANGE = "4315";

    /**
     * spwbr参数冲突，spwbr参数不能设置最低两位全为零
     */
    public static final String SPWBR_CONFLICT = "4316";

    /**
     * spwbr参数空，spwbr为2或者3时，此参数不能为空，最低三位必须为零。
     */
    public static final String SPWBR_IS_EMPTY = "4317";

    /**
     * "随机验证码重复"
     */
    public static final String RANDOM_CODE_REPEAT = "4318";

    /**
     * "网关已经被绑定"
     */
    public static final String GATEWAY_HAS_BEEN_BOUND = "4355";

    /**
     * "网关已经被重置"
     */
    public static final String GATEWAY_HAS_BEEN_RESET = "4356";

    /**
     * 下载文件失败
     */
    public static final String DOWNLOAD_FILE_FAILED = "4351";

    /**
     * 上传文件失败
     */
    public static final String UPLOAD_FILE_FAILED = "4350";

    /**
     * 文件MD5不匹配
     */
    public static final String FILE_MD5_MISMATCH = "4352";

    /**
     * 其中一个对象不存在（例如删除设备，该设备已经被删除）
     */
    public static final String CLIENT_UNREGISTER = "4322";

    /**
     * 注册的蓝牙mac和客户端不一致
     */
    public static final String CLIENT_BT_MAC_CONFLICT = "4327";

    /**
     * 客户端信息与注册时不一致
     */
    public static final String CLIENT_CONFLICT = "4323";

    /**
     * 注册的Mac和客户端不一致
     */
    public static final String CLIENT_UUID_CONFLICT = "4328";

    /**
     * 注册的Sn与客户端不一致
     */
    public static final String CLIENT_SN_CONFLICT = "4324";

    /**
     * 注册的p2p和客户端不一致
     */
    public static final String CLIENT_PTOP_UID_CONFLICT = "4325";

    /**
     * 注册的wifiMac和客户端不一致
     */
    public static final String CLIENT_WIFI_MAC_CONFLICT = "4326";

    /**
     * 修复客户端（保存guid之后报错）
     */
    public static final String REPAIR_CLIENT_NOT_FOUND = "4321";

    /**
     * guid错误
     */
    public static final String DEVICE_UNAUTHEN = "4329";

    /**
     * 设备未注册
     */
    public static final String DEVICE_UNREGISTER = "4330";

    /**
     * 设备token已过期
     */
    public static final String DEVICE_TOKEN_EXPIRE = "4332";

    /**
     * 监测到客户端设备的UUID格式错误
     */
    public static final String UUID_FORMAT_ERROR = "4331";

    /**
     * 遇到UUID Repeat的情况（需要手动解决重复）
     */
    public static final String UUID_REPEAT = "4333";

    /**
     * 数据库中没有保存客户端信息,需要重新注册
     */
    public static final String CLIENT_NOT_REGISTERED = "4334";

    /**
     * 客户端上报成功，此项没有数据返回
     */
    public static final String CLIENT_UPDATE_SUCCESS = "4335";

    /**
     * 客户端系统内置型号，需要重新注册
     */
    public static final String CLIENT_NEED_REGISTRATION_AGAIN = "4336";

    /**
     * 客户端版本过低
     */
    public static final String CLIENT_APP_VERSION_TOO_OLD = "4337";

    /**
     * 通道号重复
     */
    public static final String CHANNEL_ID_REPEAT = "4338";

    /**
     * cube没有注册
     */
    public static final String CUBE_UNREGISTER = "4339";

    /**
     * cube已经注册
     */
    public static final String CUBE_HAVE_REGISTER = "4340";

    /**
     * 设备与家庭不匹配
     */
    public static final String DEVICE_AND_HOME_NOT_MATCH = "4381";

    /**
     * 设备不是通过NFC添加的
     */
    public static final String DEVICE_IS_NOT_ADDED_WITH_NFC = "4380";

    /**
     * 不是多路设备
     */
    public static final String NOT_MULTI_DEVICE = "4379";

    /**
     * 设备不存在
     */
    public static final String DEVICE_IS_NOT_EXIST = "4382";

    /**
     * 该功能暂未提供支持
     */
    public static final String CREATE_IR_SEND_TO_GATEWAY_ERROR = "5000";

    /**
     * 自定义状态未定义,请返回或升级固件版本
     */
    public static final String CREATE_IR_FAILED = "5001";

    /**
     * 新建IR控制器,构造浮层出现未知错误
     */
    public static final String CREATE_IR_UNKNOW_ERROR = "5002";

    /**
     * 该控制器已自动删除,请退出重新打开
     */
    public static final String DELETE_IR_RESID_NOT_EXIT = "5003";

    /**
     * 该功能暂未提供支持
     */
    public static final String DELETE_IR_SEND_TO_GATEWAY_ERROR = "5004";

    /**
     * 删除IR控制器失败
     */
    public static final String DELETE_IR_FAILED = "5005";

    /**
     * 删除IR控制器,构造浮层出现未知错误
     */
    public static final String DELETE_IR_UNKNOW_ERROR = "5006";

    /**
     * 该控制器已经自动删除,请退出重新打开
     */
    public static final String UPDATE_IR_RESID_NOT_EXIT = "5007";

    /**
     * 该功能暂未提供支持
     */
    public static final String UPDATE_IR_SEND_TO_GATEWAY_ERROR = "5008";

    /**
     * 自定义状态UpdateIRProperty未定义,请返回或升级固件版本
     */
    public static final String UPDATE_IR_FAILED = "5009";

    /**
     * IU_IR_Controller有未知错误
     */
    public static final String UPDATE_IR_UNKNOW_ERROR = "5010";

    /**
     * 该控制器已自动删除,请退出重新打开
     */
    public static final String GET_IRCONTROLLER_RESID_NOT_EXIT = "5011";

    /**
     * 该控制器已自动删除,请退出重新打开
     */
    public static final String QUERY_IR_KEYS_STATUS_RESID_NOT_EXIT = "5012";

    /**
     * 该控制器已经被移除,请退出重新打开
     */
    public static final String IR_LEARN_RESID_NOT_EXIT = "5013";

    /**
     * 该功能暂未提供支持
     */
    public static final String IR_LEARN_SEND_TO_GATEWAY_ERROR = "5014";

    /**
     * 自定义状态未定义,请返回或升级固件版本
     */
    public static final String IR_LEARN_FAILED = "5015";

    /**
     * IU_IR_Learn_Tips有未知错误
     */
    public static final String IR_LEARN_UNKNOW_ERROR = "5016";

    /**
     * 该控制器已经被移除,请退出重新打开
     */
    public static final String IR_SEND_RESID_NOT_EXIT = "5017";

    /**
     * 该功能暂未提供支持
     */
    public static final String IR_SEND_SEND_TO_GATEWAY_ERROR = "5018";

    /**
     * name和隐藏表识中都有为空的情况
     */
    public static final String IR_UPDATE_NAME_AND_HIDDEN_IS_NULL = "5019";

    /**
     * 未找到IRController控制器
     */
    public static final String IR_CONTROLLER_NOT_EXIST = "5020";

    /**
     * IR库中不支持该设备类型
     */
    public static final String NOT_SUPPORT_DEVICE_TYPE_IN_IR_LIB = "5021";

    /**
     * IR 请求还在操作中
     */
    public static final String IR_REQUEST_STILL_IN_OPERATING_STATUS = "5022";

    /**
     * 该设备已经被添加过
     */
    public static final String DEVICE_ALREADY_IN_SYSTEM = "4367";

    /**
     * 需要网关在线才有此操作
     */
    public static final String GATEWAY_IS_NOT_ONLINE = "4365";

    /**
     * 操作超时
     */
    public static final String NETWORK_INFO_CACHE_NONE = "4361";

    /**
     * 无法通过guid获取数据
     */
    public static final String CAN_NOT_GET_DATA_BY_GUID = "4360";

    /**
     * 参数与数据库中不一致
     */
    public static final String PARAMS_DIFFERENT_FROM_DB = "4359";

    /**
     * 四个参数与数据库中不一致
     */
    public static final String FOURPARAMS_DIFFERENT_FROM_DB = "4358";

    /**
     * 重置网关失败
     */
    public static final String RESET_GATEWAY_FAILED = "4362";

    /**
     * 重置网关超时
     */
    public static final String RESET_GATEWAY_CACHE_NONE = "4363";

    /**
     * 缓存中没有网关文件上传响应
     */
    public static final String GATEWAY_FILE_UPLOAD_CACHE_NONE = "4364";

    /**
     * 比较应用版本出错
     */
    public static final String COMPARE_APPLICATIONVERSION_ERROR = "4357";

    /**
     * 设备连接失败
     */
    public static final String DEVICE_CONNECT_FAIL = "4377";

    /**
     * 网关的设备正在刷新中
     */
    public static final String ZWAVE_NETWORK_IS_REFRESHING = "4376";

    /**
     * 网关需要升级
     */
    public static final String GATEWAY_NEEDS_TO_BE_UPGRADED = "4375";

    /**
     * 该设备不存在
     */
    public static final String DEVICE_IS_NOT_EXIT = "4374";

    /**
     * tpdDevice 执行扫码命令还未超时
     */
    public static final String TPDDEVICE_STILL_IN_SCAN_STATUS = "4372";

    /**
     * tpdDevice 执行修改命令还未超时
     */
    public static final String TPDDEVICE_STILL_IN_UPDATE_STATUS = "4373";

    /**
     * 该操作只有在网关离线阶段才可以执行
     */
    public static final String GATEWAY_CAN_NOT_BE_REMOVED = "4370";

    /**
     * 该设备不在线
     */
    public static final String DEVICE_IS_NOT_ONLINE = "4369";

    /**
     * 注册的modelId暂时未被识别，请升级应用或者注册新设备
     */
    public static final String ADD_DEVICE_MODEL_UNRECOGNIZED = "4368";

    /**
     * 设备还在强制删除阶段
     */
    public static final String DEVICE_STILL_IN_FORCE_REMOVE_STATUS = "4366";

    /**
     * 设备还在检测在线阶段
     */
    public static final String DEVICE_STILL_IN_CHECK_ONLINE_STATUS = "4371";

    /**
     * CUBE 绑定状态异常
     */
    public static final String CUBE_ACCOUNT_BIND_MISMATCH = "4300";

    /**
     * 两个参数只能存在一个
     */
    public static final String ONLY_RANDOM_CODE_MISMATCH = "4303";

    /**
     * tuya账号绑定状态错误
     */
    public static final String TUYA_ACCOUNT_BIND_STATUS_ERROR = "4387";

    /**
     * 发送Token失败或者第三方不回调token
     */
    public static final String ADD_TUYA_DEVICE_ERROR = "4386";

    /**
     * 获取优先路由未知错误
     */
    public static final String GET_PRIORITY_ROUTE_UNKNOW_ERROR = "4384";

    /**
     * 网关在线
     */
    public static final String GATEWAY_IS_ONLINE = "4383";

    /**
     * 添加tuya设备未知错误
     */
    public static final String ADD_TUYA_DEVICE_UNKNOW_ERROR = "4385";

    /**
     * tuya的AccessToken已经过期
     */
    public static final String TUYA_ACCESS_TOKEN_IS_EXPIRED = "4388";

    /**
     * tuya的AccessToken不合法
     */
    public static final String TUYA_ACCESS_TOKEN_IS_ILLEGAL = "4389";

    /**
     * tuya的AuthorizationCode不合法
     */
    public static final String TUYA_AUTHORIZATION_IS_ILLEGAL = "4390";

    /**
     * tuya的OauthCode不合法
     */
    public static final String TUYA_OAUTH_CODE_IS_ILLEGAL = "4391";

    /**
     * tuya的DeviceToken已过期
     */
    public static final String TUYA_DEVICE_TOKEN_IS_EXPIRED = "4392";

    /**
     * tuya的参数不合法
     */
    public static final String TUYA_PARAM_IS_ILLEGAL = "4393";

    /**
     * 设备不支持的命令
     */
    public static final String TUYA_COMMAND_IS_NOT_SUPPORT = "4394";

    /**
     * 账号不存在
     */
    public static final String TUYA_USER_IS_NOT_EXIT = "4395";

    /**
     * 涂鸦未知错误
     */
    public static final String TUYA_UNKNOW_ERROR = "4396";

    /**
     * tuya账号已经被绑定
     */
    public static final String TUYA_ACCOUNT_HAS_BEEN_BIND = "4397";

    /**
     * 楼层不为空
     */
    public static final String FLOOR_IS_NOT_EMPTY = "4000";

    /**
     * 该楼层不存在
     */
    public static final String FLOOR_IS_NOT_EXIST = "4007";

    /**
     * 位置信息未设置
     */
    public static final String LOCATION_INFO_HAS_NOT_BEEN_SET = "4004";

    /**
     * 场景组仍不为空
     */
    public static final String SCENE_GROUP_NOT_EMPTY = "5300";

    /**
     * 跨网关增加场景，不支持
     */
    public static final String SCENE_LOCALIZATION_MULTI_GATEWAY_NOT_SUPPORTED = "5301";

    /**
     * 没有可操作的设备，不能新增场景
     */
    public static final String SCENE_LOCALIZATION_NO_DEVICES = "5302";

    /**
     * 房间不为空
     */
    public static final String ROOM_IS_NOT_EMPTY = "4001";

    /**
     * 房间还在添加网关阶段
     */
    public static final String ROOM_STILL_IN_ADDING_GATEWAY = "4008";

    /**
     * 该房间已经不存在
     */
    public static final String ROOM_IS_NOT_EXIST = "4005";

    /**
     * 网关已绑定，不能添加房间
     */
    public static final String ROOM_ALREADY_BIND_GATEWAY = "4003";

    /**
     * 家庭不为空
     */
    public static final String HOME_IS_NOT_EMPTY = "4002";

    /**
     * 该家庭不存在
     */
    public static final String HOME_IS_NOT_EXIST = "4006";

    /**
     * 家庭已处于安防状态
     */
    public static final String HOME_HAS_BEEN_IN_SECURITY = "5803";

    /**
     * 自动化组仍不为空
     */
    public static final String AUTOMATION_GROUP_NOT_EMPTY = "5800";

    /**
     * 自动化组不存在
     */
    public static final String AUTOMATION_GROUP_NOT_EXIT = "5801";

    /**
     * 自动化不存在
     */
    public static final String AUTOMATION_NOT_EXIT = "5802";

    /**
     * 跨网关增加自动化，不支持
     */
    public static final String AUTOMATION_LOCALIZATION_MULTI_GATEWAY_NOT_SUPPORTED = "5804";

    /**
     * 没有可操作的设备，不能新增自动化
     */
    public static final String AUTOMATION_LOCALIZATION_NO_DEVICES = "5805";

    /**
     * 网关客户端类型不匹配
     */
    public static final String GATEWAY_CLIENT_TYPE_MISMATCH = "4347";

    /**
     * 用户没绑定CUBE
     */
    public static final String USER_NOT_BIND_CUBE = "4348";

    /**
     * CUBE已有绑定
     */
    public static final String CUBE_HAS_BEEN_BOUND = "4344";

    /**
     * 账号与CUBE未绑定
     */
    public static final String ACCOUNT_AND_CUBE_ARE_NOT_BOUND = "4346";

    /**
     * 账号与CUBE已经绑定
     */
    public static final String ACCOUNT_AND_CUBE_ARE_ALREADY_BOUND = "4345";

    /**
     * 帐号已被绑定
     */
    public static final String ACCOUNT_HAS_BEEN_BOUND = "4343";

    /**
     * guid为必填项
     */
    public static final String TOUCH_GUID_IS_EMPTY = "4342";

    /**
     * guid错误
     */
    public static final String GUID_INVALID = "4341";

    /**
     * The four job codes are five characters long, unlike every other code in this class. Compared
     * as strings, "10001" sorts between "1000" and "1001". A check on the first character also
     * places it with the 1xxx general codes. Ordering or range tests done on the strings therefore
     * misplace these codes unless the strings are parsed as numbers first.
     */
    public static final String ADD_JOB_INFO_FAIL = "10001";

    /**
     * The job codes follow their declaration order, add, start, stop and delete, as 10001, 10002,
     * 10003 and 10004.
     */
    public static final String START_JOB_FAIL = "10002";

    public static final String STOP_JOB_FAIL = "10003";

    /**
     * 10004 is the highest value in the class, so the next job code would be 10005, which no
     * constant here uses yet.
     */
    public static final String DELETE_JOB_INFO_FAIL = "10004";

}
