/*
 * Keeps EZ camera state in one private SharedPreferences file, reached through the application
 * object in EZApplication.myapp. The file holds a login flag, a dialog flag, the serial of the
 * camera to play, a camera list string and one verification code per device serial. Each setter
 * opens the file, writes one key and commits, and each getter reads one key with a fixed default,
 * so this class keeps no state between calls. clearAllMessage empties the whole file, including
 * the per-serial codes.
 */
package com.dalraria.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalraria.application.EZApplication;

public class EZSharedPreferences {
    /**
     * Name of the preferences file that every method uses; the per-serial verification codes live
     * here too, so clearing this file drops them as well.
     */
    private static final String EZINFO_FILE = "EZINFO_FILE";
    private static final String EZ_CAMERA_IS_LOGIN = "EZ_CAMERA_IS_LOGIN";
    private static final String EZ_CAMERA_IS_DIALOG = "EZ_CAMERA_IS_DIALOG";
    private static final String EZ_CAMERA_LIST_INFO = "EZ_CAMERA_LIST_INFO";
    private static final String EZ_CAMERA_DEVICESERIAL = "EZ_CAMERA_DEVICESERIAL";

    public static void setEzLoginState(boolean isLogin) {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(EZ_CAMERA_IS_LOGIN,isLogin);
        // commit writes to storage before it returns, so a getter called right after sees the new
        // value; its boolean result is not checked.
        mEditor.commit();
    }

    public static boolean isEzLogin() {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        // Returns false until setEzLoginState has stored a value, and again after clearAllMessage.
        return mSharedPreferences.getBoolean(EZ_CAMERA_IS_LOGIN,false);
    }

    public static void setPlayCameraDeviceSerial(String deviceSerial) {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(EZ_CAMERA_DEVICESERIAL, deviceSerial);
        mEditor.commit();
    }

    public static String getPlayCameraDeviceSerial() {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        // An unset serial reads back as the string "-1" rather than null, so callers compare
        // against that value.
        return mSharedPreferences.getString(EZ_CAMERA_DEVICESERIAL,"-1");
    }

    public static void setEzIsDialog(boolean isDialog) {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(EZ_CAMERA_IS_DIALOG,isDialog);
        mEditor.commit();
    }

    public static boolean isEZCamerarDialog() {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(EZ_CAMERA_IS_DIALOG,false);
    }

    public static void setEzCameraListInfo(String cameraListInfo) {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(EZ_CAMERA_LIST_INFO, cameraListInfo);
        mEditor.commit();
    }
    public static String getEzCameraListInfo() {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(EZ_CAMERA_LIST_INFO,"-1");
    }

    public static void setEzCameraVerificationCode(String deviceSerial, String verificationCode) {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // The device serial itself is the key, so each serial holds one code and a new code for
        // the same serial replaces the old one.
        mEditor.putString(deviceSerial, verificationCode);
        mEditor.commit();
    }

    public static String getEzCameraVerificationCode(String deviceSerial) {
        SharedPreferences mSharedPreferences = EZApplication.myapp.getSharedPreferences(EZINFO_FILE, Context.MODE_PRIVATE);
        // Returns "-1" for a serial that has no stored code.
        return mSharedPreferences.getString(deviceSerial, "-1");
    }

    public static void clearAllMessage(Context context) {
        DeleteAllMessage(context, EZINFO_FILE);
    }

    /**
     * Clears every key in the named file. With a null context it writes nothing and returns false,
     * a result clearAllMessage ignores.
     */
    private static boolean DeleteAllMessage(Context context, String fileName) {
        if (context != null) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
            return true;
        }
        return false;
    }
}
