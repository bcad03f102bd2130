/*
 * Holds constants only. The string constants name stored values, and TRUE and FALSE give each flag
 * in string and int form.
 */
package com.fenrorel.phonecn.utils;

import android.os.Build;

/**
 * Shared-preference keys and flag values used across the app.
 */
public class ConstantUtils {
    /**
     * String forms for flags kept as text; compare them with equals, for example
     * "true".equals(value).
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * The int forms of the same flags: 1 for true and 0 for false.
     */
    public static final int TRUE_INT = 1;
    public static final int FALSE_INT = 0;

    public static final String ACCOUNTID = "accountId";
    public static final String ACCOUNTTOKEN = "accountToken";
    public static final String DEVTOKEN = "devToken";
    public static final String USER_NAME = "userName";
    public static final String USER_EMAIL = "email";
    public static final String USER_KEY = "userKey";
    public static final String PHONE = "phone";
    public static final String COUNTRY = "country";
    public static final String ADDRESS = "address";
    public static final String CHANNELID = "channelId";
    public static final String CONSTRAINT = "constraint";
    public static final String DEVICE_BYPASS_COUNT = "deviceBypassCount";
    public static final String PTOP_CONNECT_METHOD = "p2pConnectMethod";

    /** System type sent when the phone registers for push messages. */
    public static final String DEVICETYPE = "android";
    /**
     * Read from Build.MODEL once, when this class is first initialised.
     */
    public static final String PRODUCTMODEL = Build.MODEL;
}
