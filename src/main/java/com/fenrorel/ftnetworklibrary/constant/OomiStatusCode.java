/*
 * Holds client-side status codes made of "E" plus six digits, a namespace separate from the
 * numeric codes in Code. BLUETOOTH_CAN_NOT_CONNECT, E000000, is declared last although it has the
 * lowest number.
 */
package com.fenrorel.ftnetworklibrary.constant;

public class OomiStatusCode {
    /**
     * 无法获取相应的信息
     */
    public static final String CAN_NOT_GET_GATEWAY_VERSION = "E000001";

    /**
     * 无法在手机端获取网关的uuid 不支持nfc添加网关
     */
    public static final String UN_SUPPORT_NFC_ADD_GATEWAY = "E000002";

    /**
     * 获取到网关已经绑定
     */
    public static final String GATEWAY_IS_BANDED = "E000003";
    /**
     * 用轻触解绑网关
     */
    public static final String TOUCH_UNBAND_GATEWAY = "E000004";

    /**
     * 蓝牙连接错误
     */
    public static final String BLUETOOTH_CAN_NOT_CONNECT = "E000000";



}
