package com.fenrorel.constant.data;

import com.fenrorel.util.LanguageUtil;

import java.util.Locale;

public class SystemLanguage {
    /**
     * Locale.toString() gives "zh_CN", "en", "zh_TW", "fr_FR", "de" and "it", so some codes carry
     * a region and some do not.
     */
    public static final String SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE.toString(); //中文简体
    public static final String ENGLISH = Locale.ENGLISH.toString();  //英语
    public static final String TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE.toString(); //中文繁体
    public static final String FRANCE = Locale.FRANCE.toString();   //法语
    public static final String GERMAN = Locale.GERMAN.toString();   //德语
    public static final String ITALIAN = Locale.ITALIAN.toString();   //意大利文
    /**
     * Hindi has no Locale constant, so the bare language code is written directly.
     */
    public static final String HINDI = "hi";

    /**
     * The choices of the language page by position: 0 English, 1 traditional Chinese, 2 US Spanish,
     * 3 simplified Chinese.
     */
    public static final String[] LANGUAGE = {ENGLISH, TRADITIONAL_CHINESE, "es_US", SIMPLIFIED_CHINESE};

    /**
     * The phone's own language, as LanguageUtil.getSystemLanguage gives it.
     */
    public static String getDefaultLanguage() {
        return LanguageUtil.getSystemLanguage();
    }
}
