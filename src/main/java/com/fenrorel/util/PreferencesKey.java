/*
 * Deprecated constants naming gateway and Wi-Fi preference keys; gateway_network stores its value
 * under "network", while the other values match their names.
 */
package com.fenrorel.util;

/**
 * {@link UtilsSharedPreferences}
 */
@Deprecated
public interface PreferencesKey {
    String gateway_roomId = "gateway_roomId";
    String gateway_name = "gateway_name";
    String gateway_sn = "gateway_sn";
    String gateway_version = "gateway_version";
    String wifi_ssid = "wifi_ssid";
    String gateway_network = "network";
}
