/*
 * Wraps the system WifiManager to turn Wi-Fi on, save and join a network by SSID and key type, and
 * leave one; saved networks are matched by the quoted SSID form.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins and leaves a Wi-Fi network (the gateway's set-up network).
 */
public class WifiAdmin {
    public static final int TYPE_NO_PASSWORD = 1;
    public static final int TYPE_WEP = 2;

    public WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * type: TYPE_NO_PASSWORD, TYPE_WEP, any other value a WPA network.
     */
    public boolean addNetwork(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // SSIDs and keys are stored in double quotes, e.g. MyNet becomes "\"MyNet\"", the same
        // form findConfig compares against.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_NO_PASSWORD) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            // WEP uses no key management; the key in slot 0 is the transmit key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        // Any saved entry with this SSID is removed first, so the new key and type replace it
        // instead of leaving two entries.
        WifiConfiguration existing = findConfig(ssid);
        if (existing != null) {
            mWifiManager.removeNetwork(existing.networkId);
        }
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork gives -1 on failure; enableNetwork with true also disables other networks so
        // the device joins this one.
        return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
    }

    public void disconnectWifi(String ssid) {
        WifiConfiguration existing = findConfig(ssid);
        if (existing != null) {
            mWifiManager.disableNetwork(existing.networkId);
        }
        mWifiManager.disconnect();
    }

    private WifiConfiguration findConfig(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }
}
