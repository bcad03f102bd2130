/*
 * Copies GatewayWifiPwdFragment's visibility flag and SSID into the saved-state bundle and back,
 * under keys named after the fields.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.os.Bundle;

import com.google.gson.Gson;

public class GatewayWifiPwdFragmentAutoSaveState {

    static final Gson serializer = new Gson();


    static void onSaveInstanceState(GatewayWifiPwdFragment obj, Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isDisplay", obj.isDisplay);
        savedInstanceState.putString("ssid", obj.ssid);
    }

    static void onRestoreInstanceState(GatewayWifiPwdFragment obj, Bundle savedInstanceState) {
        obj.isDisplay = savedInstanceState.getBoolean("isDisplay");
        // Replaces the SSID read from the arguments in onCreate; a bundle without the key gives
        // null.
        obj.ssid = savedInstanceState.getString("ssid");
    }

}
