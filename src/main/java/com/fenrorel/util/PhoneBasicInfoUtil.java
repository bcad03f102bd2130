/*
 * Gathers phone and app identity values for client information. These cover a cookie built from
 * stored guid and tokens, build and telephony fields, and a client UUID and first-run timestamp,
 * both created once and then persisted through UtilsSharedPreferences. The UUID is an upper-cased
 * MD5 of the FTBasic serial, two fixed MAC strings and six random characters. Telephony and
 * package lookups swallow exceptions and fall back to empty strings.
 */
package com.fenrorel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.utility.FTBasic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhoneBasicInfoUtil {


    public static String getPhoneCookie(){

        String guid = UtilsSharedPreferences.getPhoneGuid();
        String dtoken = UtilsSharedPreferences.getString(FTManagers.context, "token_1");
        // token_1 takes precedence; the stored phone dev token is used only when token_1 reads as
        // null.
        if (dtoken == null)
            dtoken = UtilsSharedPreferences.getPhoneDevToken();
        String atoken = UtilsSharedPreferences.getString(FTManagers.context, "accountToken");

        // Every field always appears and is left empty when missing. For example, guid G1, no
        // token_1, a dev token D and no account token give "guid=G1;dat=D;aat=;".
        String cookie = "";
        cookie += guid != null ? "guid=" + guid + ";" : "guid=;";
        cookie += dtoken != null ? "dat=" + dtoken + ";" : "dat=;";
        cookie += atoken != null ? "aat=" + atoken + ";" : "aat=;";
        FTLogUtil.getInstance().d("SubmitInfoUtilcookie","cookie  :  guid=" + guid );
        return cookie;
    }


    public static String getGuid() {
        String guid = "";
        // Returns an empty string instead of null when no guid is stored.
        if (UtilsSharedPreferences.getPhoneGuid() != null) {
            guid = UtilsSharedPreferences.getPhoneGuid();
        }
        return guid;
    }

    public static String getSerialNumber() {
        String serialNumber = "";
        serialNumber = FTBasic.getOOMITouchUUID();
        return serialNumber;
    }

    public static String getManufacturerCode() {
        return Build.MANUFACTURER;
    }


    public static String getModel() {
        return Build.MODEL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    private static String getFirmwareCurrentVersion() {
        String version = "";
        version = Build.DISPLAY;
        return version;
    }


    public static String getIMSI() {
        String result = "";
        // Any exception, such as a denied permission, leaves the empty string; getSubscriberId
        // itself may still return null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) FTManagers.context.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        return result;
    }

    public static String getIMEI() {
        String result = "";
        // Same handling as getIMSI: an exception leaves an empty string.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) FTManagers.context.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return result;
    }

    public static String getAppVersionName() {
        String appVerName = "";
        try {
            PackageInfo info = FTManagers.context.getPackageManager().getPackageInfo(FTManagers.context.getPackageName(), 0);
            appVerName = info.versionName;// Version name
            // A null or empty versionName also ends in the empty string, so callers never receive
            // null.
            if (appVerName != null && appVerName.length() > 0) {
                return appVerName;
            }
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Returns a constant empty string, as getPtopUid and getClientName also do.
     */
    public static String getAcfCode() {
        return "";
    }


    public static String getPtopUid() {
        return "";
    }


    public static String getSystemType() {
        return "android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    public static String getClientType() {
        return "android_phone";
    }

    /**
     * Synchronized so that concurrent first calls cannot each create and store a different UUID;
     * once stored, the value is reused until resetClientUuid replaces it.
     */
    public static synchronized String getClientUuid() {

        String uuid;

        if (UtilsSharedPreferences.getClientInfo("client_uuid") != null) {
            uuid = UtilsSharedPreferences.getClientInfo("client_uuid");
        } else {
            uuid = createUuid();
            UtilsSharedPreferences.setClientInfo("client_uuid", uuid);
        }

        return uuid;

    }



    public static void resetClientUuid() {
        // Stores a fresh UUID unconditionally, and later getClientUuid calls return it.
        String uuid = createUuid();
        UtilsSharedPreferences.setClientInfo("client_uuid", uuid);
    }

    private static String createUuid() {

        // Both MAC getters return fixed strings, so any variation between UUIDs comes from the
        // serial and the random suffix.
        String itemData = PhoneBasicInfoUtil.getSerialNumber() + PhoneBasicInfoUtil.getWifiMacAddress() + PhoneBasicInfoUtil.getBlueToothMacAddress() + getSixRandomChars();
        String data = Md5Util.getMD5(itemData);
        return data.toUpperCase();
    }

    public static String getWifiMacAddress() {
        // Fixed value, not read from the hardware.
        return "02:00:5E:10:00:01";
    }

    public static String getBlueToothMacAddress() {
        return "02:00:5E:10:00:02";
    }

    public static String getWriteProgramTime(){

        String time;

        // On the first call this stores the current Unix time in seconds as a decimal string;
        // every later call returns that stored string.
        if (UtilsSharedPreferences.getClientInfo("client_write_pr_time") == null){

            long t = System.currentTimeMillis() / 1000 ;

            time = t + "";

            UtilsSharedPreferences.setClientInfo("client_write_pr_time" , time);
        }else {

            time = UtilsSharedPreferences.getClientInfo("client_write_pr_time");
        }

        return time;
    }




    public static String getClientName() {
        return "";
    }

    public static String getClientPid() {
        return getAppVersionName();
    }

    public static String getSixRandomChars() {
        String str = "";
        // With count 1, getRandomNum returns exactly one string of six characters.
        List<String> mRandomNum = getRandomNum(6, 1);
        for (int i = 0; i < mRandomNum.size(); i++) {
            str += mRandomNum.get(i);
        }
        return str;
    }

    /**
     * Generates random string
     * @param length
     * @param count
     * @return
     */
    public static List<String> getRandomNum(int length, long count) {
        // Collects distinct random strings
        List<String> list = new ArrayList<String>();
        // Each iteration builds one string of the given length. A string equal to one already
        // collected is dropped, so the list can hold fewer than count entries.
        for (int i = 0; i < count; i++) {
            Random rand = new Random();
            // Type of random or numeric
            String charOrNum = "";
            String mValue = "";
            for (int j = 0; j < length; j++) {
                // Each position is a letter or a digit with equal chance; a letter case is picked
                // too, but the later toLowerCase removes it, so results contain only a to z and 0
                // to 9.
                charOrNum = (rand.nextInt(2) % 2 == 0) ? "char" : "num";
                // The character sequence
                if ("char".equalsIgnoreCase(charOrNum)) {  //Calculated as an alphabet
                    // The selection uppercase or lowercase
                    int choice = (rand.nextInt(2) % 2 == 0) ? 65 : 97;
                    // The range of values after selecting, a to z is, 97 to 122,
                    // Of A to Z is 65 to 90, so there are 26 letters in total
                    mValue += (char) (choice + rand.nextInt(26));
                } else if ("num".equalsIgnoreCase(charOrNum)) { // Numeric
                    mValue += String.valueOf(rand.nextInt(10));
                }
            }
            // Converted to lowercase
            String randomStr = mValue.toLowerCase();
            // To calculate a string not repeated
            if (!list.contains(randomStr)) {
                list.add(randomStr);
            }
        }
        return list;
    }

}
