/*
 * Reconnects Wi-Fi by reading the SSID, password and type from the helper singleton's stored info
 * and passing those same three values to its connect call.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.wifi.FTWifiHelper;

public class FTSystemLinkImpl {
    public static void connectCurretWifi() {
        FTWifiHelper.FTWifiInfo ftWifiInfo = FTWifiHelper.getInstance(FTManagers.context).getFTWifiInfo();
        FTWifiHelper.getInstance(FTManagers.context).connect(ftWifiInfo.getSSID(), ftWifiInfo.getPwd(), ftWifiInfo.getType());
    }

}
