package com.fenrorel.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * True on phones made by Samsung.
     */
    public static boolean isSamsung() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("samsung");
    }
}
