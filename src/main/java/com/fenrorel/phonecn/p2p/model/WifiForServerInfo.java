package com.fenrorel.phonecn.p2p.model;

/**
 * A Wi-Fi network the gateway sees.
 */
public class WifiForServerInfo {
    private String wifiName;

    public String getWifiName() {
        return wifiName;
    }
}
