/*
 * Property-name strings, plus a static map from resource identifiers to the property their command
 * uses.
 */
package com.fenrorel.constant.data;

import java.util.HashMap;

public class CMDParameter {

    public static String Property_Sensitivity = "sensitivity";
    public static String Property_Status = "status";
    public static String Property_updateTime = "updatetime";
    public static String Property_Volume = "volume";
    public static String Property_Recalibrate = "recalibrate";

    /**
     * Filled once by the static block when the class loads; a key not listed gives null.
     */
    public static HashMap<String, String> ResourcePropertyMap = new HashMap<String, String>();
    static {
        // The four sensor resources all map to recalibrate, the PIR one to sensitivity and the
        // speaker to volume.
        ResourcePropertyMap.put("temperature01", CMDParameter.Property_Recalibrate);
        ResourcePropertyMap.put("hum01", CMDParameter.Property_Recalibrate);
        ResourcePropertyMap.put("lum01", CMDParameter.Property_Recalibrate);
        ResourcePropertyMap.put("NOISE", CMDParameter.Property_Recalibrate);
        ResourcePropertyMap.put("pir01", CMDParameter.Property_Sensitivity);
        ResourcePropertyMap.put("speaker01", CMDParameter.Property_Volume);
    }
}
