/*
 * Gathers constants for system status codes and their display names, and device command names.
 * Setters pass these as the first argument of FTNotificationMessageImpl.sendDeviceStatusMsg, each
 * with its own argument layout. Other helpers broadcast a repair request for a device, sum root
 * and external storage into GiB, report whether NFC is usable, and log a scanned P2P id.
 * getNfcStatus needs FTManagers.context to be set, and StorageSize carries the storage result.
 */
package com.fenrorel.constant.data;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.StatFs;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.FTLogUtil;

import java.io.File;

public class SystemConfiguration
{
    public static final String TAG = "FTSystemConfiguration";
    /**
     * the status of the battery power
     */
    public static final String BATTERY_LEVEL_LOW = "0";
    /**
     * Each level code pairs with the _NAME constant under it: "0" is 3%, "1" is 40% and "2" is
     * 100%.
     */
    public static final String BATTERY_LEVEL_LOW_NAME = "3%";
    public static final String BATTERY_LEVEL_MIDDLE = "1";
    public static final String BATTERY_LEVEL_MIDDLE_NAME = "40%";
    public static final String BATTERY_LEVEL_HIGH = "2";
    public static final String BATTERY_LEVEL_HIGH_NAME = "100%";

    /**
     * Screen switch processing status
     */
    public static final String ON = "0";
    /**
     * ON is "0" and OFF is "1", unlike the usual ordering.
     */
    public static final String ON_NAME = "ON";
    public static final String OFF = "1";
    public static final String OFF_NAME = "OFF";

    /**
     * Device connection status
     */
    public static final String CONNECTED = "0";
    /**
     * Connection codes "0", "1" and "2" pair with OK, Fail and Connecting.
     */
    public static final String CONNECTED_NAME = "OK";
    public static final String ERROR = "1";
    public static final String ERROR_NAME = "Fail";
    public static final String CONNECTING = "2";
    public static final String CONNECTING_NAME = "Connecting";

    /**
     * Key strings that the setters below pass as the first argument of sendDeviceStatusMsg.
     */
    public static final String LANGUAGE = "Language";
    public static final String TIME_24_HOUR = "Time24Hour";
    public static final String IQTRIGGERSORCONDITIONS = "IQTriggersOrConditions";
    public static final String STATUS_TRUE = "true";
    public static final String STATUS_FALSE = "false";
    /**
     * security status
     */
    public static final String NORMAL = "0";
    /**
     * getNfcStatus returns these codes: NORMAL when NFC is present and enabled, UNNORMAL
     * otherwise.
     */
    public static final String NORMAL_NAME = "Normal";
    public static final String UNNORMAL = "1";
    public static final String UNNORMAL_NAME = "Unnormal";

    public static final String SYSTEM_CUBE_VERSION = "cubeVersion";
    public static final String SYSTEM_CUBE_VERSION_NEW = "cubeNewVersion";

    public static final String DEVICE_CMD_STATUS = "status";
    public static final String DEVICE_CMD_COLOR = "color";
    public static final String DEVICE_CMD_BRIGHTNESS = "brightness";
    public static final String DEVICE_CMD_DELAY = "delay";

    public static final String TEMPERATURE = "temperature";
    public static final String SYSTEM_REMOTE_SERIALNUMBER = "remoteSerialNumber";
    public static final String SYSTEM_DELAY_SERIALNUMBER = "delaySerialNumber";
    public static final String SYSTEM_ALERT_SERIALNUMBER = "alertSerialNumber";

    public static final String SYSTEM_TIME_SERIALNUMBER = "timeSerialNumber";

    /**
     * Extra key and broadcast action used by notiSystemRepairConnect; a receiver has to register
     * for this action to get the device.
     */
    public static final String EXTRA_DEVICE_NEED_REPAIR_KEY = "extra.com.fenrorel.SystemConfiguration.key";

    public static final String ACTION_NOTI_SYSTEM_REPAIR = "com.fenrorel.ACTION_NOTI_SYSTEM_REPAIR";

    /**
     * Sends deviceInfo as the extra of an app-wide broadcast, so BaseDevice must be Parcelable or
     * Serializable for putExtra to accept it.
     */
    public static void notiSystemRepairConnect(Context mContext, BaseDevice deviceInfo)
    {
        Intent noti = new Intent(ACTION_NOTI_SYSTEM_REPAIR);
        noti.putExtra(EXTRA_DEVICE_NEED_REPAIR_KEY, deviceInfo);
        mContext.sendBroadcast(noti);
    }

    /**
     * Adds the root partition's total and free bytes to the external storage's, counting external
     * storage only when it is mounted.
     */
    public static StorageSize getSystemStorageSize()
    {
        StatFs sf = new StatFs(android.os.Environment.getRootDirectory().getPath());
        long externalsize = 0;
        long externalAvailble = 0;
        long systemDeviceSize = sf.getTotalBytes();
        long availble = sf.getAvailableBytes();
        long total = 0;

        //获取外部存储容量
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf1 = new StatFs(sdcardDir.getPath());
            externalsize = sf1.getTotalBytes();
            externalAvailble = sf1.getAvailableBytes();
        }
        total = systemDeviceSize + externalsize;
        // Bytes to GiB by dividing by 1024 three times: 34359738368 bytes gives 32.0.
        double totalBGB = total * 1d / (1024) / (1024) / (1024);
        double availbleBGB = (availble + externalAvailble) * 1d / (1024) / (1024) / (1024);
        StorageSize storageSize = new StorageSize();
        // Truncates to one decimal rather than rounding: 31.87 becomes 318.7, then 318, then 31.8.
        storageSize.setTotalSize((int) (10 * totalBGB) / 10d);
        storageSize.setAvailableSize((int) (10 * availbleBGB) / 10d);
        return storageSize;
    }

    public static String getNfcStatus()
    {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(FTManagers.context);
        // getDefaultAdapter gives null on a device without NFC, and that case is reported the same
        // way as NFC being switched off.
        if(nfcAdapter == null || !nfcAdapter.isEnabled())
        {
            return UNNORMAL;
        }
        return NORMAL;
    }

    /**
     * Only logs the id, or that it is null; nothing is restarted here.
     */
    public static void restartP2PByScanP2PID(String p2pId)
    {
        if(p2pId!=null)
        {
            FTLogUtil.getInstance().d(TAG, "ScanQCCodeP2PID:"+p2pId);
        }
        else
        {
            FTLogUtil.getInstance().d(TAG, "ScanQCCodeP2PID is null!");
        }
    }

    public static void setTime24Hour(Boolean isTime24Hour)
    {
        // Unboxes the Boolean, so a null argument throws a NullPointerException.
        if(isTime24Hour)
        {
            FTNotificationMessageImpl.sendDeviceStatusMsg(SystemConfiguration.TIME_24_HOUR, "", SystemConfiguration.STATUS_TRUE, "");
        }
        else
        {
            FTNotificationMessageImpl.sendDeviceStatusMsg(SystemConfiguration.TIME_24_HOUR, "", SystemConfiguration.STATUS_FALSE, "");
        }
    }

    public static void setLanguage(String language)
    {
        FTNotificationMessageImpl.sendDeviceStatusMsg(SystemConfiguration.LANGUAGE, "", language, "");
    }

    public static void reloadUrl(String url)
    {
        // Passes the URL itself in the key position, with the other three arguments empty.
        FTNotificationMessageImpl.sendDeviceStatusMsg(url,  "", "", "");
    }

    public static  void setTriggerorConditions(String channelId,String cmd) {
        // The argument order differs from the parameter order: cmd goes second and channelId
        // third.
        FTNotificationMessageImpl.sendDeviceStatusMsg(SystemConfiguration.IQTRIGGERSORCONDITIONS, cmd, channelId, "");
    }

    /**
     * Plain holder for the GiB figures, which getSystemStorageSize sets to one decimal place.
     */
    public static class StorageSize
    {
        private double totalSize;
        private double availableSize;

        public double getTotalSize()
        {
            return totalSize;
        }

        public void setTotalSize(double totalSize)
        {
            this.totalSize = totalSize;
        }

        public double getAvailableSize()
        {
            return availableSize;
        }

        public void setAvailableSize(double availableSize)
        {
            this.availableSize = availableSize;
        }
    }
}
