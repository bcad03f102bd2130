package com.fenrorel.phonecn.utils;

/**
 * Turns a bulb colour value into a "#RRGGBB" string for Color.parseColor. Values longer than six
 * digits carry a white channel in front ("WWRRGGBB"), which is left out.
 */
public class ColorUtils {

    public static String lightColorConvert(String value) {
        String hex = value == null ? "" : value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() > 6) {
            hex = hex.substring(hex.length() - 6);
        }
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return "#" + hex;
    }
}
