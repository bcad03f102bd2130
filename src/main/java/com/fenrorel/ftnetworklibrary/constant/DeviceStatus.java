/*
 * Holds integer device type tags whose values do not follow declaration order: normal is 0, total
 * is 1, multi is 2 and group is 3.
 */
package com.fenrorel.ftnetworklibrary.constant;

public class DeviceStatus {
    /**
     * 普通设备
     */
    public static final int DEVICE_TYPE_NORMAL = 0;
    /**
     * 总体并且不支持嵌套总体
     */
    public static final int DEVICE_TYPE_MULTI = 2;
    /**
     * 可以支持，可以支持嵌套总体与普通设备
     */
    public static final int DEVICE_TYPE_TOTAL = 1;
    /**
     *  多控组
     */
    public static final int DEVICE_TYPE_GROUP = 3;
}
