/*
 * Status-row type codes from "1" to "11", plus one getter per row returning its localized display
 * name from the app's string resources. The getters read the static FTManagers.context, which must
 * be set before any of them is called.
 */
package com.fenrorel.constant.data;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftsdk.R;

public class StatusShowTypeHelper
{
    /**
     * The codes are strings, so comparing a type against them needs equals rather than ==.
     */
    public static final String Power = "1";
    public static final String Connections = "2";
    public static final String Bluetooth = "3";
    public static final String ZWave = "4";
    public static final String Cloud = "5";
    public static final String TapAndTouch = "6";
    public static final String OverloadProtection = "7";
    public static final String SurgeProTection = "8";
    public static final String Storage = "9";
    public static final String BatteryPower = "10";
    public static final String About = "11";

    /**
     * The resource is looked up on every call, so the name follows the context's current locale.
     */
    public static String getPowerName()
    {
        return FTManagers.context.getString(R.string.SS_PowerName);
    }

    public static String getConnectionsName()
    {
        return FTManagers.context.getString(R.string.SS_ConnectionsName);
    }

    public static String getBluetoothName()
    {
        return FTManagers.context.getString(R.string.SS_BluetoothName);
    }

    public static String getCloudName()
    {
        return FTManagers.context.getString(R.string.SS_CloudName);
    }

    public static String getZWaveName()
    {
        return FTManagers.context.getString(R.string.SS_ZWaveName);
    }

    public static String getTapAndTouchName()
    {
        return FTManagers.context.getString(R.string.SS_TapAndTouchName);
    }

    public static String getOverloadProtectionName()
    {
        return FTManagers.context.getString(R.string.SS_OverloadProtectionName);
    }

    public static String getSurgeProTectionName()
    {
        return FTManagers.context.getString(R.string.SS_SurgeProTectionName);
    }

    public static String getStorageName()
    {
        return FTManagers.context.getString(R.string.SS_StorageName);
    }

    public static String getBatteryPowerName()
    {
        return FTManagers.context.getString(R.string.SS_BatteryPowerName);
    }

    public static String getAboutName()
    {
        return FTManagers.context.getString(R.string.SS_AboutName);
    }
}
