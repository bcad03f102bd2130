/*
 * Holds string flags for device online state, door lock state and booleans. The value "0" means
 * both offline and lock open, so read it by its field.
 */
package com.fenrorel.ftnetworklibrary.constant;

public interface DeviceConfigConstant {
    /**
     * 设备上下线
     * 设备加载时的上下线状态
     */
    String DeviceInfo_ONLINE = "1";
    String DeviceInfo_OFFLINE = "0";

    String DOOR_LOCK_OPEN = "0";
    String DOOR_LOCK_CLOSE = "255";

    String STRING_TRUE = "true";
    String STRING_FLASE = "false";
}
