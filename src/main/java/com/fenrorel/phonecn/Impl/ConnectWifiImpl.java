/*
 * Joins a given Wi-Fi network through the FTWifiHelper singleton, always as WPA. Wi-Fi is switched
 * on, the saved entry for the SSID is removed and the current link is dropped before connecting. A
 * null SSID or password makes both methods return before touching Wi-Fi.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.inf.ConnectWifiInterface;
import com.fenrorel.wifi.FTWifiHelper;

/**
 * 连接cube的wifi
 */

public class ConnectWifiImpl implements ConnectWifiInterface {
    @Override
    public void oomiConnectWifi(final String SSID, final String password) {
        if (SSID == null || password == null) {
            return;
        }
        FTWifiHelper wifiHelper = FTWifiHelper.getInstance(FTManagers.context);
        wifiHelper.openWifi();
        LogUtil.getInstance().d("FTphone_log_key_connect_remove", "remove SSID : " + wifiHelper.getConnectedSSID());
        // The SSID is wrapped in double quotes for the removal but passed bare to connect.
        wifiHelper.removeCubeAP("\"" + SSID + "\"");
        wifiHelper.disconnectWifi();
        LogUtil.getInstance().d("FTphone_log_key", "connect_SSID : " + SSID);
        final int type = FTWifiHelper.WIFI_CIPHER_WPA;
        wifiHelper.connect(SSID, password, type);
    }

    public boolean oomiConnectWifi2(final String SSID, final String password) {
        if (SSID == null || password == null) {
            return false;
        }
        FTWifiHelper wifiHelper = FTWifiHelper.getInstance(FTManagers.context);
        wifiHelper.openWifi();
        // When the phone is already connected to this SSID, returns true without removing or
        // reconnecting; otherwise the result of connectCubeAp is returned.
        if (wifiHelper.isConnectWifi() && wifiHelper.getConnectedSSID().equals(SSID)) {
            LogUtil.getInstance().d("FTphone_log_key_connect_remove", "remove SSID : " + wifiHelper.getConnectedSSID());
            return true;
        } else {
            wifiHelper.removeCubeAP("\"" + SSID + "\"");
            wifiHelper.disconnectWifi();
        }
        final int type = FTWifiHelper.WIFI_CIPHER_WPA;
       return wifiHelper.connectCubeAp(SSID, password, type);
    }
}
