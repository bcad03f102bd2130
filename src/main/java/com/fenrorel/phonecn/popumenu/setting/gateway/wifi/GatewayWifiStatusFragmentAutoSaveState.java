/*
 * Copies the fragment's three annotated fields into an instance-state Bundle and back. The keys
 * must match between the two methods, or restore yields null.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.os.Bundle;

import com.fenrorel.ftnetworklibrary.linklevel.GatewayWIfiStatusInfo;
import com.google.gson.Gson;

public class GatewayWifiStatusFragmentAutoSaveState {

    static final Gson serializer = new Gson();

    /**
     * Reached from the fragment's onSaveInstanceState; the status object goes in as a Parcelable.
     */
    static void onSaveInstanceState(GatewayWifiStatusFragment object, Bundle outBundle) {
        outBundle.putString("devUuid", object.devUuid);
        outBundle.putString("wifiSsid", object.wifiSsid);
        outBundle.putParcelable("wifiInfo", object.wifiInfo);
    }

    static void onRestoreInstanceState(GatewayWifiStatusFragment object, Bundle inBundle) {
        object.devUuid = inBundle.getString("devUuid");
        object.wifiSsid = inBundle.getString("wifiSsid");
        object.wifiInfo = inBundle.getParcelable("wifiInfo");
    }
}
