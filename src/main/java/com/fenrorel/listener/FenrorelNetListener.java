/*
 * Declares reply callbacks for Wi-Fi queries and gateway binding, each given the raw reply String.
 */
package com.fenrorel.listener;

public interface FenrorelNetListener {
    void getWifiInfoCallback(String reportData);
    void getWifiInfoNewCallback(String reportData);
    void getWifiListCallback(String reportData);
    void bindGateway(String reportData);
    void unBindGateway(String reportData);
}
