/*
 * Stores the app's small settings, flags and device records in Android SharedPreferences, with one
 * named private file for each area. Some accessors open files through the static
 * FTManagers.context, and the rest use the Context the caller passes in. Writes mostly go through
 * commit, which is synchronous; removeServerAddress and setMigrationVersion use apply, which is
 * asynchronous. A getter returns its hard-coded default until the matching setter has run. It also
 * returns that default again after clearAllMessage or DeleteAllMessage has emptied the file.
 * Several setter/getter pairs share one file, or even one key, so clearing or writing one of them
 * affects the others.
 */
package com.fenrorel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;

import java.util.Locale;

import static android.content.Context.MODE_PRIVATE;

/**
 * All members are static and the class keeps no state of its own. Every read and write reopens the
 * named file with MODE_PRIVATE. Lookups match the exact file and key strings, so renaming any
 * constant below leaves earlier saved values unreachable.
 */
public class UtilsSharedPreferences {
    /**
     * Callers can pass the public file-name constants to the generic helpers
     * saveSharedPreferences, putMessage and DeleteAllMessage. Files named by private constants are
     * reached only through the typed accessors here.
     */
    public static final String CUBE_FILE = "CUBE_FILE";
    public static final String BLUETOOTH_FILE = "BLUETOOTH_FILE";
    private static final String BLUETOOTH_KEY = "BLUETOOTH_KEY";
    public static final String P2P_FILE = "P2P_FILE";
    private static final String CARMERA_PLAY_FILE = "CARMERA_PLAY_FILE";
    private static final String CARMERA_PLAY_KEY = "CARMERA_PLAY_KEY";
    public static final String TUTORIAL_FILE = "TUTORIAL_FILE";
    private static final String TUTORIAL_KEY = "TUTORIAL_KEY";
    private static final String HOME_TUTORIAL_KEY = "HOME_TUTORIAL_KEY";
    public static final String TIMEZONE_FILE = "TIMEZONE_FILE";
    private static final String TIMEZONE_KEY = "TIMEZONE_KEY";
    private static final String TIME_KEY = "TIME_KEY";
    private static final String DATE_KEY = "DATE_KEY";
    public static final String PIN_CODE_STATUS_FILE = "PIN_CODE_STATUS_FILE";
    public static final String PIN_CODE_STATUS_KEY = "PIN_CODE_STATUS_KEY";
    private static final String THE_LAST_CUBE_ACFCODE = "THE_LAST_CUBE_ACFCODE";
    private static final String THE_LAST_CUBE_SN = "THE_LAST_CUBE_SN";
    private static final String CUBE_WIFI_IP = "CUBE_WIFI_IP";
    private static final String TOUCH_NEW_FIRMWARE_VERSION_TAG = "TOUCH_NEW_FIRMWARE_VERSION_TAG";
    private static final String TOUCH_NEW_APP_VERSION_NUMBER = "TOUCH_NEW_APP_VERSION_NUMBER";
    private static final String TOUCH_NEW_FIRMWARE_VERSION_NUMBER = "TOUCH_NEW_FIRMWARE_VERSION_NUMBER";
    /**
     * The update and download flags, component info, version strings, update device and download
     * id all live in this one file. DeleteAllMessage on it therefore resets the whole update state
     * at once.
     */
    private static final String TOUCH_NEW_VERSION_FILE = "TOUCH_NEW_VERSION_FILE";
    private static final String TOUCH_NEW_APP_VERSION_TAG = "TOUCH_NEW_VERSION_TAG";
    private static final String START_INSTALL_ALL = "START_INSTALL_ALL";
    private static final String CUBE_INSTALL_CONFIRMATION = "CUBE_INSTALL_CONFIRMATION";
    private static final String CUBE_INSTALL_OK = "CUBE_INSTALL_OK";
    private static final String CUBE_NEW_DOWNLOAD_TAG = "CUBE_NEW_DOWNLOAD_TAG";
    private static final String CUBE_APK_VERSION = "CUBE_APK_VERSION";
    private static final String TOUCH_APK_REQUEST_ID = "TOUCH_APK_REQUEST_ID";
    private static final String TOUCH_FIRMWARE_REQUEST_ID = "TOUCH_FIRMWARE_REQUEST_ID";
    public static final String PROMPT_FILE = "PROMPT_FILE";
    private static final String PROMPT_KEY = "PROMPT_KEY";
    public static final String TIME_FILE = "TIME_FILE";
    public static final String DATE_FILE = "DATE_FILE";
    private static final String TOGGLE_FILE = "TOGGLE_FILE";
    private static final String TOGGLE_KEY = "TOGGLE_KEY";
    private static final String START_DOWNLOAD_ALL = "START_DOWNLOAD_ALL";
    private static final String CUBE_DOWNLOAD_CONFIRMATION = "CUBE_DOWNLOAD_CONFIRMATION";
    private static final String CUBE_ALL_COMPONENTS_INFO = "CUBE_ALL_COMPONENTS_INFO";
    public static final String SYSTEM_CONFIG_FILE = "SYSTEM_CONFIG_FILE";
    private static final String CUBE_UPDATE_FLAG = "CUBE_UPDATE_FLAG";
    /**
     * This holds the same text as WIFI_LOADING_FILE_1, so both constants name one file on disk.
     */
    public static final String WIFI_LOADING_FILE_2 = "WIFI_LOADING_FILE";
    /**
     * This key text is the same as WIFI_INFO_KEY, so a value written under it shares the slot that
     * saveWifiInfo uses.
     */
    private static final String WIFI_LOADING_KEY_2 = "WIFI_LOADING_KEY";
    public static final String IR_KEY_LIST_FILE = "IR_KEY_LIST_FILE";
    private static final String IR_KEY_LIST_KEY = "IR_KEY_LIST_KEY";
    public static final String PHONE_GUID_FILE = "PHONE_GUID_FILE";
    public static final String PHONE_GUID_KEY = "PHONE_GUID_KEY";
    private static final String DOWN_ID = "DOWN_ID";
    public static final String PUSH_DEVICE_ID_FILE = "push_device_id_file";
    public static final String PUSH_DEVICE_ID_KEY = "push_device_id_key";
    public static final String PHONE_DEVICE_TOKEN_FILE = "PHONE_DEVICE_TOKEN_FILE";
    public static final String PHONE_DEVICE_TOKEN_KEY = "PHONE_DEVICE_TOKEN_KEY";
    private static final String CUBE_FIRMWARE_VERSION = "CUBE_FIRMWARE_VERSION";
    public static final String DEVICE_P2PID_FILE = "DEVICE_P2PID_FILE";
    private static final String DEVICE_P2PID_KEY = "DEVICE_P2PID_KEY";
    private static final String OOMI_CAMERA_STATE = "OOMI_CAMERA_STATE";
    private static final String OOMI_LANGUAGE_SETING_FRIST = "OOMI_LANGUAGE_SETING_FRIST";
    private static final String OOMI_LANGUAGE_SYSTEM = "OOMI_LANGUAGE_SYSTEM";
    private static final String OOMI_SYSTEM_TEMP_VERSION = "OOMI_SYSTEM_TEMP_VERSION";
    private static final String OOMI_SYSTEM_VERSION = "OOMI_SYSTEM_VERSION";
    private static final String PROGRESS = "PROGRESS";
    private static final String PROGRESS_COUNT = "PROGRESS_COUNT";

    /**
     * Works with any file and key the caller picks. The success result of commit is dropped, so a
     * failed disk write goes unreported. If FTManagers.context is null, a NullPointerException is
     * thrown before anything is stored.
     */
    public static void saveBooleanSharedPreferences(String name, String key, boolean value) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns false both for a missing key and for a stored false, so callers cannot tell the two
     * apart. If the key holds a non-boolean value, the read throws ClassCastException.
     */
    public static boolean getBooleanSharedPreferences(String name, String key) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(name, MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Passing a null value to putString removes the key, so a later getSharedPreferences returns
     * null for it.
     */
    public static void saveSharedPreferences(String name, String key, String value) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key is absent. Unlike getMessage, it reads through the static
     * FTManagers.context rather than a parameter.
     */
    public static String getSharedPreferences(String name, String key) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(name, MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * Clears each listed file through the given context. With a null context, each
     * DeleteAllMessage call returns false and nothing is removed. Some files are not listed and
     * keep their contents: APP_STATUS_FILE with the sign-in flags, the phone GUID, push device id,
     * device token, client info, the "user" store, the migration record, account bindings and the
     * device P2P id.
     */
    public static void clearAllMessage(Context context) {
        DeleteAllMessage(context, CUBE_FILE);
        DeleteAllMessage(context, BLUETOOTH_FILE);
        DeleteAllMessage(context, P2P_FILE);
        DeleteAllMessage(context, TUTORIAL_FILE);
        DeleteAllMessage(context, TIMEZONE_FILE);
        DeleteAllMessage(context, TIME_FILE);
        DeleteAllMessage(context, DATE_FILE);
        DeleteAllMessage(context, PROMPT_FILE);
        DeleteAllMessage(context, TOGGLE_FILE);
        DeleteAllMessage(context, SYSTEM_CONFIG_FILE);
        // WIFI_LOADING_FILE_1 and the next line's constant name the same file, so the second call
        // finds it already empty.
        DeleteAllMessage(context, WIFI_LOADING_FILE_1);
        DeleteAllMessage(context, WIFI_LOADING_FILE_2);
        DeleteAllMessage(context, IR_KEY_LIST_FILE);
        // After this clears SERVER_ADDRESS_FILE, getServerAddress falls back to its built-in
        // default URL.
        DeleteAllMessage(context, SERVER_ADDRESS_FILE);
        DeleteAllMessage(context, CONNECT_DOWNLOAD_FILE);
        DeleteAllMessage(context, OOMI_LANGUAGE_FILE);
        DeleteAllMessage(context, CARMERA_PLAY_FILE);
        DeleteAllMessage(context, OOMI_PHONE_HIDE_TABBAR_FILE);
        DeleteAllMessage(context, OOMI_PHONE_FIRST_ENTER_FILE);
        DeleteAllMessage(context, OOMI_PHONE_LOGIN_FILE);
        DeleteAllMessage(context, OOMI_PHONE_HOME_FILE);
        DeleteAllMessage(context, OOMI_PHONE_P2P_FILE);
        // TOGGLE_FILE is cleared a second time here. Clearing a file that is already empty leaves
        // it empty, so the result is the same either way.
        DeleteAllMessage(context, TOGGLE_FILE);
        DeleteAllMessage(context, AUTOMATION_TOGGLE_FILE);
        DeleteAllMessage(context, REFRESH_TIME_FILE);
        DeleteAllMessage(context, MONITOR_ALL_POWER_FILE);
        DeleteAllMessage(context, PIN_CODE_STATUS_FILE);
        DeleteAllMessage(context, OOMI_PHONE_STATUS_FILE);
        DeleteAllMessage(context, TOUCH_NEW_VERSION_FILE);
    }

    /**
     * Returns false without touching storage when the context is null, and true otherwise. True
     * only means the write was attempted, because the result of commit is not checked.
     */
    public static boolean putMessage(Context context, String name, String key, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(name, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Returns null both for a missing context and for a missing key.
     */
    public static String getMessage(Context context, String name, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(name, MODE_PRIVATE);
            return preferences.getString(key, null);
        }
        return null;
    }

    /**
     * Removing a key that is absent changes nothing, and the method still returns true.
     */
    public static boolean deleteKeyMessage(Context context, String name, String key) {
        if (context != null) {
            context.getSharedPreferences(name, MODE_PRIVATE).edit().remove(key).commit();
            return true;
        }
        return false;
    }

    /**
     * clear() removes every key in the file, so each typed getter for that file returns its
     * default afterwards.
     */
    public static boolean DeleteAllMessage(Context context, String name) {
        if (context != null) {
            context.getSharedPreferences(name, MODE_PRIVATE).edit().clear().commit();
            return true;
        }
        return false;
    }

    /**
     * The Wi-Fi info string sits in the same file as the two loading flags but under its own key,
     * so writing the info leaves the flags as they are.
     */
    public static void saveWifiInfo(String info) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(WIFI_LOADING_FILE_1, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(WIFI_INFO_KEY, info);
        editor.commit();
    }

    /**
     * Returns an empty string rather than null when nothing is stored, so callers must treat "" as
     * absent.
     */
    public static String getWifiInfo() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(WIFI_LOADING_FILE_1, MODE_PRIVATE);
        return preferences.getString(WIFI_INFO_KEY, "");
    }

    /**
     * The acfcode itself is the key, so each acfcode maps to one MAC address and saving again
     * replaces it. A null macAddress removes the entry.
     */
    public static void saveMacAddress(String acfcode, String macAddress) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(BLUETOOTH_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(acfcode, macAddress);
        editor.commit();
    }

    public static String getMacAddress(String acfcode) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(BLUETOOTH_FILE, MODE_PRIVATE);
        return preferences.getString(acfcode, null);
    }

    /**
     * Both P2P savers write to P2P_FILE under whatever string the caller gives. An acfcode and a
     * serial number therefore share one key space.
     */
    public static void saveP2PID(String acfcode, String macAddress) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(P2P_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(acfcode, macAddress);
        editor.commit();
    }

    /**
     * getP2PIDByAcfcode looks up only the raw key string, so passing it the same cubeSN returns
     * the value stored here.
     */
    public static void saveP2PIDBySN(String cubeSN, String macAddress) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(P2P_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(cubeSN, macAddress);
        editor.commit();
    }

    public static String getP2PIDByAcfcode(String acfcode) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(P2P_FILE, MODE_PRIVATE);
        return preferences.getString(acfcode, null);
    }

    /**
     * Only the most recent acfcode is kept; each save overwrites the previous one.
     */
    public static void saveCubeAcfcode(String acfcode) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CUBE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(THE_LAST_CUBE_ACFCODE, acfcode);
        editor.commit();
    }

    public static void saveCubeSN(String cubeSN) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CUBE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(THE_LAST_CUBE_SN, cubeSN);
        editor.commit();
    }

    /**
     * Returns null until saveCubeAcfcode has run, and again after clearAllMessage empties
     * CUBE_FILE.
     */
    public static String getLastCubeAcfcode() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CUBE_FILE, MODE_PRIVATE);
        return preferences.getString(THE_LAST_CUBE_ACFCODE, null);
    }

    public static String getLastCubeSN() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CUBE_FILE, MODE_PRIVATE);
        return preferences.getString(THE_LAST_CUBE_SN, null);
    }

    /**
     * The Wi-Fi IP shares CUBE_FILE with the last acfcode and serial number, so clearing the file
     * resets all three together.
     */
    public static void saveCubeWifiIP(String ip) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CUBE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUBE_WIFI_IP, ip);
        editor.commit();
    }

    public static String getCubeWifiIP() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CUBE_FILE, MODE_PRIVATE);
        return preferences.getString(CUBE_WIFI_IP, null);
    }

    /**
     * PIN_CODE_STATUS_KEY and its file are public, so
     * getBooleanSharedPreferences(PIN_CODE_STATUS_FILE, PIN_CODE_STATUS_KEY) reads this same flag.
     */
    public static void savePINCodeStatus(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(PIN_CODE_STATUS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PIN_CODE_STATUS_KEY, flag);
        editor.commit();
    }

    public static boolean getPINCodeStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(PIN_CODE_STATUS_FILE, MODE_PRIVATE);
        return preferences.getBoolean(PIN_CODE_STATUS_KEY, false);
    }

    public static void saveTutorialStatus(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TUTORIAL_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TUTORIAL_KEY, flag);
        editor.commit();
    }

    public static boolean getTutorialStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TUTORIAL_FILE, MODE_PRIVATE);
        return preferences.getBoolean(TUTORIAL_KEY, false);
    }

    /**
     * The home tutorial flag and the general tutorial flag are separate keys in TUTORIAL_FILE, so
     * setting one leaves the other unchanged.
     */
    public static void saveHomeTutorialStatus(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TUTORIAL_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HOME_TUTORIAL_KEY, flag);
        editor.commit();
    }

    public static boolean getHomeTutorialStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TUTORIAL_FILE, MODE_PRIVATE);
        return preferences.getBoolean(HOME_TUTORIAL_KEY, false);
    }

    public static void saveTimeZone(int timeZone) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TIMEZONE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TIMEZONE_KEY, timeZone);
        editor.commit();
    }

    /**
     * Returns -1 when no zone is saved. A saved value of -1 cannot be told apart from the unset
     * case.
     */
    public static int getTimeZone() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TIMEZONE_FILE, MODE_PRIVATE);
        return preferences.getInt(TIMEZONE_KEY, -1);
    }

    /**
     * Uses the passed context, so a null context throws a NullPointerException.
     */
    public static void saveTime(Context context, int time) {
        SharedPreferences preferences = context.getSharedPreferences(TIME_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(TIME_KEY, time);
        editor.commit();
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public static int getTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TIME_FILE, MODE_PRIVATE);
        return preferences.getInt(TIME_KEY, 0);
    }

    public static void saveDate(Context context, long date) {
        SharedPreferences preferences = context.getSharedPreferences(DATE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(DATE_KEY, date);
        editor.commit();
    }

    /**
     * Returns 0 when no date has been saved.
     */
    public static long getDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DATE_FILE, MODE_PRIVATE);
        return preferences.getLong(DATE_KEY, 0);
    }

    /**
     * Writes TOGGLE_KEY in TOGGLE_FILE, the same slot that setTimeToggleStatus writes. It then
     * sends a status message with "temperature01" and the flag as text, for example true becomes
     * "true". Because the write happens first, any read made in response to the message sees the
     * new value.
     */
    public static void saveTemperatureStatus(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOGGLE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TOGGLE_KEY, flag);
        editor.commit();
        FTNotificationMessageImpl.sendDeviceStatusMsg("temperature01", "", String.valueOf(flag), "");
    }

    /**
     * Defaults to false. getTimeToggleStatus reads the same key but defaults to true, so the two
     * getters disagree until one of the setters has stored a value.
     */
    public static boolean getTemperatureStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOGGLE_FILE, MODE_PRIVATE);
        return preferences.getBoolean(TOGGLE_KEY, false);
    }

    public static final String AUTOMATION_TOGGLE_FILE = "AUTOMATION_TOGGLE_FILE";
    private static final String AUTOMATION_TOGGLE_KEY = "AUTOMATION_TOGGLE_KEY";

    /**
     * Uses its own file, AUTOMATION_TOGGLE_FILE, so it is independent of the TOGGLE_FILE flags
     * above.
     */
    public static void saveAutomationStatus(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(AUTOMATION_TOGGLE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTOMATION_TOGGLE_KEY, flag);
        editor.commit();
    }

    public static boolean getAutomationStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(AUTOMATION_TOGGLE_FILE, MODE_PRIVATE);
        return preferences.getBoolean(AUTOMATION_TOGGLE_KEY, false);
    }

    /**
     * getString, getStr, putString, getConstraint and isConstraint all share the file "user" with
     * keys chosen by the caller. Reading a boolean key through a string getter throws
     * ClassCastException.
     */
    public static String getString(Context context, String key) {
        return getStr(context, key, null);
    }

    /**
     * defValue is returned only when the key is absent.
     */
    public static String getStr(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("user", MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Same as the two-argument getString, except the caller supplies the fallback value.
     */
    public static String getString(Context context, String key, String defValue) {
        return getStr(context, key, defValue);
    }

    /**
     * A null value removes the key, so later reads return the caller's default.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static final String OOMI_PHONE_STATUS_FILE = "OOMI_PHONE_STATUS_FILE";
    private static final String OOMI_PHONE_STATUS_KEY = "OOMI_PHONE_STATUS_KEY";

    /**
     * Defaults to false; the overload below lets the caller choose the default.
     */
    public static boolean getPhoneStatusBoolean(String key) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_PHONE_STATUS_FILE, MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static boolean getPhoneStatusBoolean(String key, boolean defValue) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_PHONE_STATUS_FILE, MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static void setPhoneStatusBoolean(String key, boolean value) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_PHONE_STATUS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Boolean and string status entries share OOMI_PHONE_STATUS_FILE under caller keys, so each
     * key must keep one value type.
     */
    public static String getPhoneStatusString(String key) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_PHONE_STATUS_FILE, MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static void setPhoneStatusString(String key, String value) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_PHONE_STATUS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static final String CLIENT_INFO_FILE = "CLIENT_INFO_FILE";
    public static final String CLIENT_INFO_KEY = "CLIENT_INFO_KEY";

    /**
     * Looks up the caller's key rather than CLIENT_INFO_KEY, and returns null when it is absent.
     */
    public static String getClientInfo(String key) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CLIENT_INFO_FILE, MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static void setClientInfo(String key, String value) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(CLIENT_INFO_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Boolean flags stored in the "user" file, next to the string entries written by putString.
     */
    public static boolean getConstraint(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("user", MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * The Boolean parameter is unboxed for putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static void isConstraint(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The on-disk file and key names are the strings shown here, which differ from the constant
     * names.
     */
    private static final String SERVER_ADDRESS_FILE = "TOUCH_UUID_FILE";
    private static final String SERVER_ADDRESS_KEY = "TOUCH_UUID_KEY";

    /**
     * Returns a fixed default URL when no address is stored, which includes after
     * removeServerAddress or clearAllMessage.
     */
    public static String getServerAddress(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_ADDRESS_FILE, MODE_PRIVATE);
        return sp.getString(SERVER_ADDRESS_KEY, "https://openapi.gateway.example/");
    }

    public static void setServerAddress(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_ADDRESS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SERVER_ADDRESS_KEY, value);
        editor.commit();
    }

    /**
     * apply removes the key in memory at once, so getServerAddress returns the default right away.
     * The disk write runs in the background and reports no failure.
     */
    public static void removeServerAddress(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SERVER_ADDRESS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(SERVER_ADDRESS_KEY);
        editor.apply();
    }

    private static final String MIGRATION_RECORD = "MIGRATION_RECORD";
    private static final String MIGRATION_VERSION = "MIGRATION_VERSION";

    /**
     * Returns 0 when no migration version has been recorded.
     */
    public static int getMigrationVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MIGRATION_RECORD, MODE_PRIVATE);
        return sp.getInt(MIGRATION_VERSION, 0);
    }

    /**
     * apply updates memory at once, so getMigrationVersion sees the new value immediately while
     * the disk write completes in the background.
     */
    public static void setMigrationVersion(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(MIGRATION_RECORD, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(MIGRATION_VERSION, value);
        editor.apply();
    }

    private static final String OOMI_LANGUAGE_FILE = "OOMI_LANGUAGE_FILE";
    private static final String OOMI_LANGUAGE_KEY = "OOMI_LANGUAGE_KEY";
    private static final String OOMI_LANGUAGE_MODE = "OOMI_LANGUAGE_MODE";
    private static final String OOMI_LANGUAGE_FRIST = "OOMI_LANGUAGE_FRIST";

    /**
     * Defaults to the language code of Locale.ENGLISH when nothing has been saved.
     */
    public static String getLanguage() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_LANGUAGE_FILE, MODE_PRIVATE);
        return sp.getString(OOMI_LANGUAGE_KEY, Locale.ENGLISH.getLanguage());
    }

    public static void setLanguage(String value) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_LANGUAGE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(OOMI_LANGUAGE_KEY, value);
        editor.commit();
    }

    public static void setLanguageMode(boolean status) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_LANGUAGE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(OOMI_LANGUAGE_MODE, status);
        editor.commit();
    }

    /**
     * Unlike the other accessors, this one catches exceptions. If FTManagers.context is null or
     * the read fails, it returns false instead of throwing.
     */
    public static boolean getLanguageMode() {
        try {
            SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_LANGUAGE_FILE, MODE_PRIVATE);
            return sp.getBoolean(OOMI_LANGUAGE_MODE, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stored in OOMI_LANGUAGE_FILE next to the language and mode, so clearing that file also
     * resets this flag.
     */
    public static void setFristStart(boolean status) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_LANGUAGE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(OOMI_LANGUAGE_FRIST, status);
        editor.commit();
    }

    public static boolean getFristStart() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_LANGUAGE_FILE, MODE_PRIVATE);
        return sp.getBoolean(OOMI_LANGUAGE_FRIST, false);
    }

    /**
     * The file and key are literal strings here, not constants. The default "en" is returned when
     * no serial number is stored, and clearAllMessage leaves this file alone.
     */
    public static String getDeviceSN(Context context) {
        SharedPreferences sp = context.getSharedPreferences("OOMI_DEVICE_SN_FILE", MODE_PRIVATE);
        return sp.getString("OOMI_DEVICE_SN_KEY", "en");
    }

    public static void setDeviceSN(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("OOMI_DEVICE_SN_FILE", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("OOMI_DEVICE_SN_KEY", value);
        editor.commit();
    }

    private static final String CONNECT_DOWNLOAD_FILE = "CONNECT_DOWNLOAD_FILE";
    private static final String CONNECT_DOWNLOAD_KEY = "CONNECT_DOWNLOAD_KEY";

    public static void setIsDownLoad(boolean status) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(CONNECT_DOWNLOAD_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CONNECT_DOWNLOAD_KEY, status);
        editor.commit();
    }

    /**
     * Defaults to true, so an absent flag reads as enabled.
     */
    public static boolean getIsDownLoad() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(CONNECT_DOWNLOAD_FILE, MODE_PRIVATE);
        return sp.getBoolean(CONNECT_DOWNLOAD_KEY, true);
    }

    public static void setPromptDialogStatus(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(PROMPT_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PROMPT_KEY, status);
        editor.commit();
    }

    public static boolean getPromptDialogStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PROMPT_FILE, MODE_PRIVATE);
        return sp.getBoolean(PROMPT_KEY, false);
    }

    /**
     * Writes the same key as saveTemperatureStatus, but through the passed context and without
     * sending a status message.
     */
    public static void setTimeToggleStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(TOGGLE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TOGGLE_KEY, status);
        editor.commit();
    }

    /**
     * Defaults to true, unlike getTemperatureStatus, which reads the same key.
     */
    public static boolean getTimeToggleStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TOGGLE_FILE, MODE_PRIVATE);
        return preferences.getBoolean(TOGGLE_KEY, true);
    }

    public static void setCubeUpdateFlag(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CUBE_UPDATE_FLAG, flag);
        editor.commit();
    }

    public static boolean getCubeUpdateFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_FILE, MODE_PRIVATE);
        return preferences.getBoolean(CUBE_UPDATE_FLAG, false);
    }

    private static final String WIDGET_DESK_TOP_FILE = "WIDGET_DESK_TOP";
    private static final String WIDGET_DESK_TOP_KEY = "WIDGET_DESK_TOP";

    /**
     * The only getter here with a null check on its context: a null context returns false. The
     * matching setter would throw instead.
     */
    public static boolean getWidgetDeskTopStatus(Context context) {
        if (context == null)
            return false;
        SharedPreferences preferences = context.getSharedPreferences(WIDGET_DESK_TOP_FILE, MODE_PRIVATE);
        return preferences.getBoolean(WIDGET_DESK_TOP_KEY, false);
    }

    /**
     * Stores under WIDGET_DESK_TOP_KEY, whose text matches the file name. The key and the file
     * name are separate namespaces, so they do not collide.
     */
    public static void saveWidgetDeskTopStatus(Context context, boolean temperatureStatus) {
        SharedPreferences preferences = context.getSharedPreferences(WIDGET_DESK_TOP_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WIDGET_DESK_TOP_KEY, temperatureStatus);
        editor.commit();
    }

    public static final String WIFI_LOADING_FILE_1 = "WIFI_LOADING_FILE";
    // The loading flags take a key of their own; the stored Wi-Fi info keeps the key it always had.
    private static final String WIFI_LOADING_KEY_1 = "WIFI_LOADING_FLAG_KEY";
    private static final String WIFI_INFO_KEY = "WIFI_LOADING_KEY";

    /**
     * setFristWifiLoading and setWifiLoading write the same key, so whichever ran last decides
     * what both getters return.
     */
    public static void setFristWifiLoading(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_LOADING_FILE_1, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(WIFI_LOADING_KEY_1, status);
        editor.commit();
    }

    public static boolean getFristWifiLoading(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_LOADING_FILE_1, MODE_PRIVATE);
        return sp.getBoolean(WIFI_LOADING_KEY_1, false);
    }

    public static void setWifiLoading(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_LOADING_FILE_1, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(WIFI_LOADING_KEY_1, status);
        editor.commit();
    }

    /**
     * Returns the same stored value as getFristWifiLoading.
     */
    public static boolean getWifiLoading(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_LOADING_FILE_1, MODE_PRIVATE);
        return sp.getBoolean(WIFI_LOADING_KEY_1, false);
    }

    /**
     * Each IR entry uses a key chosen by the caller, so the file can hold many entries. A null
     * value removes that entry.
     */
    public static void saveIRKeylist(String key, String value) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(IR_KEY_LIST_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getIRKeylistByKey(String key) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(IR_KEY_LIST_FILE, MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    /**
     * Holds a single P2P id under one key; each call overwrites the previous id.
     */
    public static void setP2pId(String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_P2PID_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEVICE_P2PID_KEY, value);
        editor.commit();
    }

    public static String getP2pId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_P2PID_FILE, MODE_PRIVATE);
        return sp.getString(DEVICE_P2PID_KEY, null);
    }

    /**
     * PHONE_GUID_FILE is not in the clearAllMessage list, so the GUID survives it.
     */
    public static void putPhoneGuid(String cd) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(
                PHONE_GUID_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PHONE_GUID_KEY, cd);
        editor.commit();
    }

    public static String getPhoneGuid() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(
                PHONE_GUID_FILE, MODE_PRIVATE);
        return preferences.getString(PHONE_GUID_KEY, null);
    }

    /**
     * PUSH_DEVICE_ID_FILE is not cleared by clearAllMessage either.
     */
    public static void putDeviceId(String id) {
        SharedPreferences preferences = FTManagers.context
                .getSharedPreferences(PUSH_DEVICE_ID_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PUSH_DEVICE_ID_KEY, id);
        editor.commit();
    }

    public static String getDeviceId() {
        SharedPreferences preferences = FTManagers.context
                .getSharedPreferences(PUSH_DEVICE_ID_FILE, MODE_PRIVATE);
        return preferences.getString(PUSH_DEVICE_ID_KEY, null);
    }

    /**
     * The device token file also survives clearAllMessage.
     */
    public static void savePhoneDevToken(String deviceToken) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(
                PHONE_DEVICE_TOKEN_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PHONE_DEVICE_TOKEN_KEY, deviceToken);
        editor.commit();
    }

    public static String getPhoneDevToken() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(
                PHONE_DEVICE_TOKEN_FILE, MODE_PRIVATE);
        return preferences.getString(PHONE_DEVICE_TOKEN_KEY, null);
    }

    public static void setCameraDiurnalPlay(Context context, boolean bln) {
        SharedPreferences pre = context.getSharedPreferences(CARMERA_PLAY_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(CARMERA_PLAY_KEY, bln);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean getCameraDiurnalPlay(Context context) {
        SharedPreferences pre = context.getSharedPreferences(CARMERA_PLAY_FILE, MODE_PRIVATE);
        return pre.getBoolean(CARMERA_PLAY_KEY, false);
    }

    private static final String OOMI_PHONE_HIDE_TABBAR_FILE = "OOMI_PHONE_HIDE_TABBAR_FILE";
    /**
     * The key string ends with a space, and that space is part of the stored key name.
     */
    private static final String OOMI_PHONE_HIDE_TABBAR_KEY = "OOMI_PHONE_HIDE_TABBAR_KEY ";

    public static void saveTabBarStatus(boolean status) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_PHONE_HIDE_TABBAR_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(OOMI_PHONE_HIDE_TABBAR_KEY, status);
        editor.commit();
    }

    public static boolean getTabBarStatus() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_PHONE_HIDE_TABBAR_FILE, MODE_PRIVATE);
        return sp.getBoolean(OOMI_PHONE_HIDE_TABBAR_KEY, false);
    }

    private static final String OOMI_PHONE_FIRST_ENTER_FILE = "OOMI_PHONE_FIRST_ENTER_FILE";
    private static final String OOMI_PHONE_FIRST_ENTER_KEY = "OOMI_PHONE_FIRST_ENTER_KEY";

    public static void saveEnterStatus(boolean status) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_PHONE_FIRST_ENTER_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(OOMI_PHONE_FIRST_ENTER_KEY, status);
        editor.commit();
    }

    public static boolean getEnterStatus() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_PHONE_FIRST_ENTER_FILE, MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first entry until saveEnterStatus(false)
        // is called.
        return sp.getBoolean(OOMI_PHONE_FIRST_ENTER_KEY, true);
    }

    private static final String OOMI_PHONE_LOGIN_FILE = "OOMI_PHONE_LOGIN_FILE";
    private static final String OOMI_PHONE_LOGIN_KEY = "OOMI_PHONE_LOGIN_KEY";

    private static final String OOMI_PHONE_HOME_FILE = "OOMI_PHONE_HOME_FILE";
    private static final String OOMI_PHONE_HOME_KEY = "OOMI_PHONE_HOME_KEY";

    public static final String OOMI_PHONE_P2P_FILE = "OOMI_PHONE_P2P_FILE";
    private static final String OOMI_PHONE_P2P_KEY = "OOMI_PHONE_P2P_KEY";


    public static void saveP2PStatus(boolean status) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_PHONE_P2P_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(OOMI_PHONE_P2P_KEY, status);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean getP2PStatus() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(OOMI_PHONE_P2P_FILE, MODE_PRIVATE);
        return sp.getBoolean(OOMI_PHONE_P2P_KEY, false);
    }

    public static final String MONITOR_ALL_POWER_FILE = "MONITOR_ALL_POWER_FILE";
    public static final String MONITOR_ALL_POWER_KEY = "MONITOR_ALL_POWER_KEY";

    public static void saveAllPower(String allPower, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MONITOR_ALL_POWER_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MONITOR_ALL_POWER_KEY, allPower);
        editor.commit();
    }

    /**
     * Returns null until saveAllPower has stored a value, and again after clearAllMessage.
     */
    public static String getAllPower(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MONITOR_ALL_POWER_FILE, MODE_PRIVATE);
        return preferences.getString(MONITOR_ALL_POWER_KEY, null);
    }


    public static final String REFRESH_TIME_FILE = "REFRESH_TIME_FILE";
    public static final String REFRESH_TIME_KEY = "REFRESH_TIME_KEY";

    /**
     * Stores the long as passed under REFRESH_TIME_KEY; getRefreshTime returns 0 when none is
     * stored.
     */
    public static void saveRefreshTime(long allPower, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(REFRESH_TIME_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(REFRESH_TIME_KEY, allPower);
        editor.commit();
    }

    public static long getRefreshTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(REFRESH_TIME_FILE, MODE_PRIVATE);
        return preferences.getLong(REFRESH_TIME_KEY, 0);
    }

    public static final String GETMD5SNMKEYID = "GETMD5SNMKEYID";
    private static final String MD5SNMKEYID = "MD5SNMKEYID";

    /**
     * Stored in the file named by GETMD5SNMKEYID, which clearAllMessage does not clear.
     */
    public static void saveMD5SN(String md5SN) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(GETMD5SNMKEYID, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MD5SNMKEYID, md5SN);
        editor.commit();
    }

    public static String getMD5SN() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(GETMD5SNMKEYID, MODE_PRIVATE);
        return preferences.getString(MD5SNMKEYID, null);
    }

    public static final String ACTION_REMOTE_NUM = "ACTION_REMOTE_NUM";

    /**
     * Keeps one counter per id and returns 0 for an unknown id. setRemoteNum overwrites the
     * number, so any counting is done by the caller.
     */
    public static int getRemoteNum(String id) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(ACTION_REMOTE_NUM, MODE_PRIVATE);
        return preferences.getInt(id, 0);
    }

    public static void setRemoteNum(int num, String id) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(ACTION_REMOTE_NUM, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(id, num);
        editor.commit();
    }

    public final static String ACCOUNT_BIND_CUBE_FILE = "ACCOUNT_BIND_CUBE_FILE";

    /**
     * The getter below returns an empty string, not null, when no info is stored.
     */
    public static void setCubeAllComponentsInfo(String info) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUBE_ALL_COMPONENTS_INFO, info);
        editor.commit();
    }

    public static String getCubeAllComponentsInfo() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getString(CUBE_ALL_COMPONENTS_INFO, "");
    }

    public static void setCubeDownloadConfirmation(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CUBE_DOWNLOAD_CONFIRMATION, flag);
        editor.commit();
    }

    public static boolean getCubeDownloadConfirmation() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(CUBE_DOWNLOAD_CONFIRMATION, false);
    }

    public static void setStartDownloadAll(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(START_DOWNLOAD_ALL, flag);
        editor.commit();
    }

    public static boolean getStartDownloadAllState() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(START_DOWNLOAD_ALL, false);
    }

    public static void setPhoneHasNewAppVerison(boolean verisonFlag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TOUCH_NEW_APP_VERSION_TAG, verisonFlag);
        editor.commit();
    }

    /**
     * Defaults to true, so before any save the phone reports that a new app version exists.
     */
    public static boolean getPhoneHasNewAppVerison() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(TOUCH_NEW_APP_VERSION_TAG, true);
    }

    public static void setCubeDowanLoadTag(boolean tag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CUBE_NEW_DOWNLOAD_TAG, tag);
        editor.commit();
    }

    /**
     * Defaults to true.
     */
    public static boolean getCubeDowanLoadTag() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(CUBE_NEW_DOWNLOAD_TAG, true);
    }

    /**
     * Writes CUBE_APK_VERSION, a key separate from CUBE_VERSION_INFO, so this does not change what
     * getCubeVersionInfo returns.
     */
    public static void setCubeVersion(String version) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUBE_APK_VERSION, version);
        editor.commit();
    }

    /**
     * Reads CUBE_HAS_NEW_VERSION, which setCubeHasNewVersion writes. Because the key is a
     * compile-time constant, declaring it further down is allowed.
     */
    public static boolean getCubeHasNewVersion() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(CUBE_HAS_NEW_VERSION, false);
    }

    public static void setPhoneNewAPKVerisonNumber(String newVersion) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOUCH_NEW_APP_VERSION_NUMBER, newVersion);
        editor.commit();
    }

    /**
     * Returns an empty string when no version number is stored.
     */
    public static String getPhoneNewAPKVerisonNumber() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getString(TOUCH_NEW_APP_VERSION_NUMBER, "");
    }

    public static void setStartInstallAllTag(boolean tag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(START_INSTALL_ALL, tag);
        editor.commit();
    }

    public static boolean getStartInstallAllTag() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(START_INSTALL_ALL, false);
    }

    public static void setCubeInstallConfirmation(boolean tag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CUBE_INSTALL_CONFIRMATION, tag);
        editor.commit();
    }

    public static boolean getCubeInstallConfirmation() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(CUBE_INSTALL_CONFIRMATION, false);
    }

    public static void setCubeInstallOk(boolean tag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CUBE_INSTALL_OK, tag);
        editor.commit();
    }

    public static boolean getCubeInstallOk() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getBoolean(CUBE_INSTALL_OK, false);
    }

    private static final String UPDATE_DEVICE = "UPDATE_DEVICE";

    public static void setUpdateDevice(String acfcode) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPDATE_DEVICE, acfcode);
        editor.commit();
    }

    /**
     * Returns an empty string when no device has been recorded.
     */
    public static String getUpdateDevice() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getString(UPDATE_DEVICE, "");
    }

    private static final String CUBE_HAS_NEW_VERSION = "CUBE_HAS_NEW_VERSION";

    public static void setCubeHasNewVersion(boolean flag) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CUBE_HAS_NEW_VERSION, flag);
        editor.commit();
    }

    private static final String CUBE_VERSION_INFO = "CUBE_VERSION_INFO";

    public static String getCubeVersionInfo() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return preferences.getString(CUBE_VERSION_INFO, "");
    }

    public static void setCubeVersionInfo(String version) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUBE_VERSION_INFO, version);
        editor.commit();
    }

    /**
     * Returns -1 when no download id is recorded.
     */
    public static long getDownID() {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        return sp.getLong(DOWN_ID, -1);
    }

    public static void setDownID(long downID) {
        SharedPreferences sp = FTManagers.context.getSharedPreferences(TOUCH_NEW_VERSION_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(DOWN_ID, downID);
        editor.commit();
    }

    private static final String OOMI_CAMERA_FILE = "OOMI_CAMERA_FILE";

    /**
     * The file name is also used as the key, so the whole video list is one string entry.
     */
    public static void setVideolist(String data) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_CAMERA_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(OOMI_CAMERA_FILE, data);
        editor.commit();
    }

    public static String getVideoList() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(OOMI_CAMERA_FILE, MODE_PRIVATE);
        return preferences.getString(OOMI_CAMERA_FILE, "");
    }

    /**
     * A null or empty token returns without writing anything. Otherwise the token itself is the
     * key, so each account keeps its own flag.
     */
    public static void setBindCubeFlag(String token, boolean flage) {
        if (token == null || token.isEmpty()) {
            return;
        }
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(ACCOUNT_BIND_CUBE_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(token, flage);
        editor.commit();
    }

    /**
     * Returns false for a null or empty token and for any token that has never been saved.
     */
    public static boolean isBindCube(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(ACCOUNT_BIND_CUBE_FILE, MODE_PRIVATE);
        return preferences.getBoolean(token, false);
    }

    /**
     * APP_STATUS_FILE is not in the clearAllMessage list, so the sign-in, home and last-check
     * values here survive it.
     */
    private static final String APP_STATUS_FILE = "APP_STATUS_FILE";
    private static final String LOG_IN_STATUS_KEY = "LOG_IN_STATUS_KEY";
    private static final String ENTER_HOME_STATUS_KEY = "ENTER_HOME_STATUS_KEY";
    private static final String LAST_CHECK_UPDATE_TIME_KEY = "LAST_CHECK_UPDATE_TIME_KEY";

    /**
     * Whether a user is signed in; false until saveLogInStatus stores a value.
     */
    public static boolean getLogInStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(APP_STATUS_FILE, MODE_PRIVATE);
        return preferences.getBoolean(LOG_IN_STATUS_KEY, false);
    }

    /**
     * commit updates memory before returning, so a getLogInStatus call right afterwards sees the
     * new value.
     */
    public static void saveLogInStatus(boolean status) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(APP_STATUS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LOG_IN_STATUS_KEY, status);
        editor.commit();
    }

    /**
     * Whether the main page has been reached after signing in; false until saved.
     */
    public static boolean getEnterHomeStatus() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(APP_STATUS_FILE, MODE_PRIVATE);
        return preferences.getBoolean(ENTER_HOME_STATUS_KEY, false);
    }

    /**
     * Stored in the same file as the sign-in flag, but under its own key, so each can change
     * without affecting the other.
     */
    public static void saveEnterHomeStatus(boolean status) {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(APP_STATUS_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ENTER_HOME_STATUS_KEY, status);
        editor.commit();
    }

    /**
     * When the gateway version was last checked, in milliseconds; 0 when never.
     */
    public static long getLastCheckUpdateTime() {
        SharedPreferences preferences = FTManagers.context.getSharedPreferences(APP_STATUS_FILE, MODE_PRIVATE);
        return preferences.getLong(LAST_CHECK_UPDATE_TIME_KEY, 0);
    }
}
