package com.fenrorel.utils;

public class StringUtils {

    /**
     * Upper-cases the first character: "door sensor" gives "Door sensor". Null and "" come back
     * unchanged.
     */
    public static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }
}
