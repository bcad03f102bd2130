/*
 * Static string helpers used when building rules: regex filters that strip unwanted characters, a
 * length limiter, id generation, and picking one entry out of a value array by its type.
 */
package com.fenrorel.phonecn.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 创建 Rule 的工具类
 */
public class RSIUtil {
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Keeps word characters, whitespace, the listed punctuation and characters in U+4E00 to
        // U+9FA5; everything else is removed.
        String reg = "[^\\w\\s\\.\\/\\(\\)\\'\\\"\\>\\<\\~\\+\\&\\*\\,\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    public static String strNameFilter(String str) throws PatternSyntaxException {
        // 去除特殊符号
        String regEx = "[`~!@#$%^&*()+=|{}:;,\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：\"”“’。，、？\\-\\_\\\\]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    public static String stringFilter1(String str) throws PatternSyntaxException {
        // 空格（\s 空白字符）
        String reg = "[^\\w\\s\\.\\/\\(\\)\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    public static String limitString(String name, int maxLength) {
        if (name.length() > maxLength) {
            // Example: "abcdef" with maxLength 3 gives "abc...", so the result can be three
            // characters longer than maxLength.
            return name.substring(0, maxLength) + "...";
        }
        return name;
    }

    public static int getRandomNumber() {
        // Math.random() is always below 1, so the result ranges from 0 to 999.
        return (int) (Math.random() * 1000);
    }

    public static String createId(boolean isScene, String userName, String deviceId) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isScene) {
            stringBuilder.append("Scene");
        } else {
            stringBuilder.append("IQ");
        }
        // Example: isScene true, user "u" and device "d" give "Scene-u-d-" followed by a number
        // from 0 to 999.
        stringBuilder.append("-").append(userName).append("-").append(deviceId).append("-").append(getRandomNumber());
        return stringBuilder.toString();
    }

    public static String valueTypeToValue(String[] value, String valueType) {
        // A null valueType throws NullPointerException, because switching on a null String does.
        // An unknown type returns null. value must be long enough for the index read, up to index
        // 4 for "temperature01".
        switch (valueType) {
            case "lum01":
                return value[0];
            case "pir01":
                return value[1];
            case "temperature01":
                return value[4];
            case "magnet01":
                return value[3];
            case "binsw01":
                return value[3];
            case "rgbbulb01":
                return value[3];
        }
        return null;
    }
}
