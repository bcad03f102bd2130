/*
 * Serializable holder of one video-type code, with two broadcast action strings in Android's
 * intent-action namespace and an extra key for the code. The default of -1 matches none of the
 * four named constants.
 */
package com.fenrorel.notification.entities;

import java.io.Serializable;

public class VideoType implements Serializable {
    public static final String ACTION_BROAD_START = "android.intent.action.VideoBroadcast";
    public static final String ACTION_BROAD_END = "android.intent.action.VideoBroadcastEnd";
    public static final String EXTRA_VIDEO_TYPE = "VIDEO_TYPE";

    /**
     * A fixed version ID keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public int videoTypeValue = -1;// videoTypeValue ： 0 ： DEVICE_PAGES 设备页面， 1： ADDING_NEW_OOMI_DEVICES 添加新设备
                                   // 2 ：HIDDEN_OOMI_TOUCH_CONTROLS 隐藏语音控制 3:become a Widget PRO
    public static final int DEVICE_PAGES = 0;
    public static final int ADDING_NEW_OOMI_DEVICES = 1;
    public static final int HIDDEN_OOMI_TOUCH_CONTROLS = 2;
    public static final int BECOME_A_WIDGET_PRO = 3;

}
