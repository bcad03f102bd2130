/*
 * Static helpers that pass Wi-Fi work to the FTWifiHelper instance obtained from
 * FTManagers.context. They save a network that connected successfully, connect to a scanned
 * network, report whether Wi-Fi is connected, and return the scan list reduced to named 2.4 GHz
 * networks.
 */
package com.fenrorel.phonecn.utils;

import android.net.wifi.ScanResult;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.wifi.FTWifiHelper;

import java.util.List;

/**
 * Note：Wi-Fi信号相关帮助工具类
 */
public class WiFiSignalHelper {

    /**
     * 保存成功连接的wifi信息
     * @param result
     * @param password
     */
    public static void saveWiFiInfo(ScanResult result, String password) {
        // A null scan result or password is logged and ignored, so nothing is stored.
        if (result == null || password == null) {
            FTLogUtil.getInstance().e("FTphone_log_key_wifi_connect", "save wifi info failed~ ");
            return;
        }

        FTWifiHelper ftWifiHelper = FTWifiHelper.getInstance(FTManagers.context);
        FTLogUtil.getInstance().e("FTphone_log_key_wifi_connect", "save wifi info  SSID : " + result.SSID
                + " WiFiType : " + ftWifiHelper.getWiFiType(result));
        // The connect mode is written before the SSID, password and security type from getWiFiType
        // are stored.
        ftWifiHelper.putConnectMode(100);
        ftWifiHelper.putFTWifiInfo(result.SSID, password, ftWifiHelper.getWiFiType(result));
    }

    /**
     * 连接到oomi wi-fi
     * @param result
     * @param password
     */
    public static void oomiConnectWiFi(ScanResult result, String password) {
        // Returns without logging, so the caller gets no sign that no connection was attempted.
        if (result == null || password == null) {
            return;
        }

        FTWifiHelper wifi = FTWifiHelper.getInstance(FTManagers.context);
        wifi.connect(result.SSID, password, wifi.getWiFiType(result));
    }

    /**
     * Delegates to FTWifiHelper.isWifiConnected.
     */
    public static boolean isWiFiConnect() {
        FTWifiHelper wifi = FTWifiHelper.getInstance(FTManagers.context);
        return wifi.isWifiConnected();
    }

    /**
     * 获取oomi wi-fi信号列表
     * @return
     */
    public static List<ScanResult> getOomiWifiList() {

        FTWifiHelper wifi = FTWifiHelper.getInstance(FTManagers.context);
        List<ScanResult> wifiList = wifi.getScanResults();
        FTLogUtil.getInstance().d("FTphone_log_key_wifi_list",
                "Wifi全列表 :  " + FTTextUtil.wifiListToString(wifiList));
        if (wifi != null) {
            // Removing while walking by index needs the i-- so the element that slides into slot i
            // is checked too; for [A, "", B] the empty entry at 1 is removed, i goes back to 0,
            // and the next pass tests B at index 1.
            for (int i = 0; i < wifiList.size(); i++) {
                // frequency is in MHz, so 5 GHz networks (about 5180 and above) are dropped and
                // 2.4 GHz ones (2412 to 2484) are kept.
                if (wifiList.get(i).SSID.equals("") || wifiList.get(i).frequency > 5000) { // 过滤掉空名与5G频段的Wifi
                    wifiList.remove(i);
                    i--;
                }
            }
            FTLogUtil.getInstance().d("FTphone_log_key_wifi_list",
                    "Wifi筛选后的列表 :  " + FTTextUtil.wifiListToString(wifiList));
        } else {
            FTLogUtil.getInstance().e("FTphone_log_key_wifi_list", "获取Wifi列表为空");
        }
        return wifiList;
    }


}
