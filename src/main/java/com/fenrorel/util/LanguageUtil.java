/*
 * Stores the app's chosen language in default shared preferences, mirrors it to
 * UtilsSharedPreferences, and applies it to resource configurations. initLanguage, defaultLanguage
 * and changeAppLanguage persist a language string. changeLanguage reads that string back and
 * builds a localized Context, and getLocaleByLanguage maps the string to a Locale with English as
 * the fallback. The language-mode flag is stored separately, and no method here consults it.
 */
package com.fenrorel.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenrorel.constant.data.SystemLanguage;

import java.util.HashMap;
import java.util.Locale;

/**
 * Handles language as English, Simple Chinese, Traditional Chinese
 * <p>
 * change system language
 *
 */

public class LanguageUtil {

    private final static String TAG = "LanguageUtil";

    private static final String LANGUAGE_KEY = "language_key"; // User's saved language configuration
    private static final String LANGUAGE_MODE = "language_mode"; // User's choice to follow system without self-set

    /**
     * Only these two keys are looked up directly; any other string goes through the language-code
     * match in getLocaleByLanguage.
     */
    private static HashMap<String, Locale> allLanguages = new HashMap<String, Locale>() {{
        put(SystemLanguage.ENGLISH, Locale.ENGLISH);
        put(SystemLanguage.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
    }};

    /**
     * Returns the Context callers should use. On API 24 and later it is a new configuration
     * context; below that it is the same context after its resources were updated in place.
     */
    public static Context changeLanguage(Context context) {
        String lang = getAppLanguage(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return updateResources(context, lang);
        }

        return updateResourcesLegacy(context, lang);
    }

    /**
     * Set User setting language while follow the system language
     *
     * @param context
     * @param value
     */
    public static void setCustomize(Context context, boolean value) {
        // Written to both default preferences and UtilsSharedPreferences, while isCustomize reads
        // only the former, so the two writes keep the stores in step.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(LANGUAGE_MODE, value).apply();
        UtilsSharedPreferences.setLanguageMode(value);
    }

    /**
     * True - User set language manually<br>
     * False - Follow language config of its physical device
     */
    public static boolean isCustomize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(LANGUAGE_MODE, false);
    }

    /**
     * Set User's Language of App
     *
     * @param language
     */
    private static void setAppLanguage(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(LANGUAGE_KEY, language).apply();
        UtilsSharedPreferences.setLanguage(language);
    }

    public static String getAppLanguage(Context context) {
        // When nothing is stored, the current system language is returned but not saved;
        // getSystemLanguage is evaluated on every call, even when a value exists.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(LANGUAGE_KEY, getSystemLanguage());
    }

    /**
     * Gets System Language
     * <p>
     * 1 - Get Locale of system default
     * 2 - Get language of the locale
     * 3 - For Chinese, NOT only give 'zh' but also decide 'SIMPLIFIED_CHINESE' or 'TRADITIONAL_CHINESE'.
     */
    public static String getSystemLanguage() {
        Locale locale;
        Configuration sysConfig = Resources.getSystem().getConfiguration();
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            locale = sysConfig.getLocales().get(0);
        } else {
            locale = sysConfig.locale;
        }

        String lang = locale.getLanguage();

        if (Locale.CHINESE.getLanguage().equals(lang)) {

            // Any country other than CN, including none, gives the traditional value: zh_CN yields
            // SIMPLIFIED_CHINESE, while zh_TW or bare zh yields TRADITIONAL_CHINESE. Other locales
            // return their bare language code, such as en.
            return locale.getCountry().equals("CN") ? SystemLanguage.SIMPLIFIED_CHINESE : SystemLanguage.TRADITIONAL_CHINESE;

        }
        return lang;
    }


    /**
     * Checks if the language is simple chinese
     *
     * @return true if the language is simple chinese, otherwise false
     */
    public static boolean isSimpleChinese() {
        // Reads the system configuration rather than the stored app language, and is true only for
        // language zh with country CN.
        Locale locale;
        Configuration sysConfig = Resources.getSystem().getConfiguration();
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            locale = sysConfig.getLocales().get(0);
        } else {
            locale = sysConfig.locale;
        }
        String lang = locale.getLanguage();
        if (Locale.CHINESE.getLanguage().equals(lang)) {
            String countryCode = locale.getCountry();
            return countryCode.equals("CN");
        }
        return false;
    }


    /**
     * Initialize Language of App
     */
    public static void initLanguage(Context context) {
        // Saves whatever getAppLanguage yields, so on first run the system language of that moment
        // becomes fixed in preferences; later system changes are not followed unless
        // defaultLanguage is called.
        setAppLanguage(context, getAppLanguage(context));
    }

    /**
     * update language of this App follow system default
     *
     * @param context
     */
    public static void defaultLanguage(Context context) {
        setAppLanguage(context, getSystemLanguage());
    }

    /**
     * change Language of this App
     *
     * @param context
     * @param lang
     */
    public static void changeAppLanguage(Context context, String lang) {
        setAppLanguage(context, lang);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = getLocaleByLanguage(language);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // setLocales replaces the list with this single locale, so the returned context carries no
        // fallback locales.
        config.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(config);
        return context;
    }

    @SuppressLint("ObsoleteSdkInt")
    private static Context updateResourcesLegacy(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        // Configuration.setLocale exists only from API 17; older versions assign the public field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // updateConfiguration changes the given context's resources in place, which is why this
        // path returns the same context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context;
    }

    /**
     * Applies the language to the application context's resources. On API 24 and later it also
     * sets the process-wide default LocaleList and Locale, which changes Locale.getDefault for the
     * whole app.
     */
    public static void updateAppContext(Context context, String language) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * A key returns its mapped locale. Otherwise Locale(language) is built and returned only if
     * its language code is en or zh, the codes of the mapped locales. For example, a non-key "fr"
     * gives Locale("fr"), which matches neither, so Locale.ENGLISH is returned.
     */
    public static Locale getLocaleByLanguage(String language) {

        if (isSupportLanguage(language)) {

            return allLanguages.get(language);

        } else {
            Locale temp = new Locale(language);

            for (String key : allLanguages.keySet()) {

                if (TextUtils.equals(allLanguages.get(key).getLanguage(), temp.getLanguage())) {
                    return temp;
                }
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * Tests Support Language or Not
     *
     * @param lang
     */
    private static boolean isSupportLanguage(String lang) {
        return allLanguages.containsKey(lang);
    }
}
