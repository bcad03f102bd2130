/*
 * Holds string status flags for third-party devices. ONLINE and ACTIVED are both "1", and OFFLINE
 * and UNACTIVED are both "0", so a value's meaning depends on which field holds it.
 */
package com.fenrorel.ftnetworklibrary.constant;

public class TpdDeviceStatus {
    /**
     * Tpd设备在线
     */
    public static final String ONLINE = "1";
    /**
     * Tpd设备下线
     */
    public static final String OFFLINE = "0";

    /**
     * 第三方设备激活状态
     */
    public static final String ACTIVED = "1";
    /**
     * 第三方设备未激活
     */
    public static final String UNACTIVED = "0";
}
