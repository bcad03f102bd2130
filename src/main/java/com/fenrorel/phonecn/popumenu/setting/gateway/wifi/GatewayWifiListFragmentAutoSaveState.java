/*
 * Saves and restores the two fields of GatewayWifiListFragment marked for restore. The current
 * network name is kept as a plain string and the network list as Gson JSON.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.os.Bundle;

import com.fenrorel.phonecn.p2p.model.WifiForServerInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GatewayWifiListFragmentAutoSaveState {

    static final Gson serializer = new Gson();


    static void onSaveInstanceState(GatewayWifiListFragment obj, Bundle savedInstanceState) {
        savedInstanceState.putString("currentWifi", obj.currentWifi);
        savedInstanceState.putString("wifis", serializer.toJson(obj.wifis));
    }

    static void onRestoreInstanceState(GatewayWifiListFragment obj, Bundle savedInstanceState) {
        obj.currentWifi = savedInstanceState.getString("currentWifi");
        // A null list is written as the JSON text null and read back as null, so the fragment then
        // asks the gateway again.
        obj.wifis = serializer.fromJson(savedInstanceState.getString("wifis"), new TypeToken<List<WifiForServerInfo>>(){}.getType());
    }

}
