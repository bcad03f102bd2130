/*
 * Compares gateway firmware version strings by turning each into a number and checking it against
 * fixed thresholds such as 3.0.0 and 2.0.4. Parts are weighted 1000000, 10000, 100 and 1. The
 * trunk constants and the annotation over them name version ranges that getVersionTrunk returns.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GatewayUtil {

    public static final int TRUNK_2_0_4_BEFORE = 1;
    public static final int TRUNK_2_0_5_TO_2_0_7 = 2;
    public static final int TRUNK_2_0_5_TO_2_0_12 = 3;
    public static final int TRUNK_3 = 4;

    @IntDef(flag = true, value = {
            TRUNK_2_0_4_BEFORE,
            TRUNK_2_0_5_TO_2_0_7,
            TRUNK_2_0_5_TO_2_0_12,
            TRUNK_3
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * A null device or a null version string counts as below 3.0.0.
     */
    public static boolean isV3Above(DeviceInfo deviceInfo) {
        return deviceInfo != null &&
                deviceInfo.getSwVersion() != null &&
                isV3Above(deviceInfo.getSwVersion());
    }

    public static boolean isV3Above(@NonNull String swVersion) {
        return getVersionCode(swVersion) >= getVersionCode("3.0.0");
    }

    @Duration
    public static int getVersionTrunk(DeviceInfo deviceInfo) {
        String swVersion = deviceInfo != null ? deviceInfo.getSwVersion() : null;
        return TRUNK_3;
    }

    public static boolean isBefore204(@NonNull String swVersion) {
        return getVersionCode(swVersion) < getVersionCode("2.0.4");
    }

    /**
     * Every capital V is removed, and then the parts are split on dots. Example: "V2.0.12" becomes
     * 2000000 + 0 + 1200 = 2001200, which is below "3.0.0" = 3000000. Parts after the fourth are
     * ignored.
     */
    public static long getVersionCode(@NonNull String swVersion) {
        swVersion = swVersion.replace("V", "");
        String[] versionNames = swVersion.split("\\.");
        long versionCode = 0;
        for (int i = 0; i < versionNames.length; i++) {
            switch (i) {
                case 0:
                    versionCode += 1000000 * getPartCode(versionNames[0]);
                    break;
                case 1:
                    versionCode += 10000 * getPartCode(versionNames[1]);
                    break;
                case 2:
                    versionCode += 100 * getPartCode(versionNames[2]);
                    break;
                case 3:
                    versionCode += getPartCode(versionNames[3]);
                    break;
                default:
                    break;
            }
        }
        return versionCode;
    }

    /**
     * A part that is not an integer, such as "" from "3..0" or "1a", counts as 0.
     */
    private static long getPartCode(String partVersionName) {
        try {
            return Integer.valueOf(partVersionName);
        } catch (Exception e) {
            return 0;
        }
    }
}
