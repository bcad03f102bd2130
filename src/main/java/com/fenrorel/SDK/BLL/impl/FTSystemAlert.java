/*
 * Reacts to a notification according to its ID string. SYSTEM_WIFI_CONNECT and SET_BUTTON each
 * launch an explicit activity in another package through the shared FTManagers.context, using the
 * VIEW action and FLAG_ACTIVITY_NEW_TASK. Every other ID, whether listed here or not, falls
 * through with no effect.
 */
package com.fenrorel.SDK.BLL.impl;

import android.content.ComponentName;
import android.content.Intent;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessage;

public class FTSystemAlert {
    public static final String SYSTEM_DEVICE_CONTROL_FAIL  = "SYSTEM_DEVICE_CONTROL_FAIL";
    public static final String SYSTEM_BLUETOOTH_ERROR      = "SYSTEM_BLUETOOTH_ERROR";
    public static final String SYSTEM_P2P_ERROR            = "SYSTEM_P2P_ERROR";
    public static final String SYSTEM_WIFI_CONNECT         = "SYSTEM_WIFI_CONNECT";
    public static final String SYSTEM_WIFI_ERROR           = "SYSTEM_WIFI_ERROR";
    public static final String SYSTEM_CUBE_UPDATE          = "SYSTEM_CUBE_UPDATE";
    public static final String SET_BUTTON                  = "SET_BUTTON";

    /**
     * Switching on a String needs the value's hashCode, so a null object.ID throws
     * NullPointerException before any case is matched.
     */
    public static void errorFix(FTNotificationMessage object) {
        switch (object.ID) {
            case SYSTEM_DEVICE_CONTROL_FAIL:
                break;
            case SYSTEM_BLUETOOTH_ERROR:
                break;
            case SYSTEM_P2P_ERROR:
                break;
            case SYSTEM_WIFI_CONNECT:
                ComponentName comp = new ComponentName("com.fenrorel.launcher", "com.fenrorel.launcher.settings.SettingsActivity");
                Intent in1 = new Intent();
                in1.setComponent(comp);
                in1.setAction("android.intent.action.VIEW");
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity, and the shared context may be one.
                in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FTManagers.context.startActivity(in1);
                break;
            case SYSTEM_WIFI_ERROR:
                break;
            case SYSTEM_CUBE_UPDATE:
                break;
            case SET_BUTTON:
                ComponentName comp2 = new ComponentName("com.fenrorel.launcher", "org.apache.cordova.ftbasicfunction.DestinationActivity");
                Intent in2 = new Intent();
                in2.setComponent(comp2);
                in2.setAction("android.intent.action.VIEW");
                in2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The notification's content is handed to the target activity under the extra key
                // "myurl".
                in2.putExtra("myurl", object.content);
                FTManagers.context.startActivity(in2);
                break;
            default:
                break;
        }
    }
}
