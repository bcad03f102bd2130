package com.sollatec.utils;

/**
 * Helpers for the map screens.
 */
public class AMapUtil {

    /**
     * True for null, "" and text made only of spaces.
     */
    public static boolean IsEmptyOrNullString(String s) {
        return (s == null) || (s.trim().length() == 0);
    }
}
