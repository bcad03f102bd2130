/*
 * Reports the language of the app's current configuration locale, and whether a stored language
 * preference selects Chinese.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.phonecn.init.MyPhoneApplication;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.Locale;

public class LanguageUtil {
    public static final String SIMPLE_CHINESE = "zh";

    public static String getCurrentLanguage() {
        Locale currentLocal = MyPhoneApplication.getContext().getResources().getConfiguration().locale;
        return currentLocal.getLanguage();
    }

    public static boolean isSimpleChinese() {
        // Any stored value other than "en", including no value at all, counts as Chinese.
        return !"en".equals(UtilsSharedPreferences.getLanguage());
    }
}
