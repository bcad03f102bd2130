/*
 * Handles network and gateway replies. Wi-Fi details are either applied to the connection helper
 * or saved and announced. Wi-Fi lists are forwarded unchanged. Gateway bind and unbind results
 * become boolean broadcasts based on a "causeCode" field.
 */
package com.fenrorel.listener.impl;

import android.util.Log;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.listener.FenrorelNetListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FenrorelNetListenerImpl implements FenrorelNetListener {

    public static String TAG = "Fenrorel_NetListenerImpl";

    private static void Printlog(String Tag, String str) {
        FTLogUtil.getInstance().d(Tag, str);
    }

    /**
     * "value" is nested JSON with "PWD", "SSID" and a numeric-string "Type". The method returns
     * silently when FTLinkManagers.fTWifiHelper is null. Only connect mode 101 acts: the
     * credentials are stored first, then the connection is made through FTWifiHelper.getInstance.
     */
    public void getWifiInfoCallback(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String value = object.getString("value");
            JSONObject json = new JSONObject(value);
            String pwd = json.getString("PWD");
            String ssid = json.getString("SSID");
            int type = Integer.parseInt(json.getString("Type"));

            if (FTLinkManagers.fTWifiHelper == null) {
                return;
            }
            if (FTLinkManagers.fTWifiHelper.getConnectMode() == 101) {
                FTWifiHelper.getInstance(FTManagers.context).putFTWifiInfo(ssid, pwd, type);
                FTWifiHelper.getInstance(FTManagers.context).connect(ssid, pwd, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw data is saved to shared preferences without parsing, then a notification is sent
     * that carries no payload.
     */
    public void getWifiInfoNewCallback(String data) {
        Log.d(TAG, "新wifi获取接口: " + data);
        UtilsSharedPreferences.saveWifiInfo(data);
        FTNotificationMessageImpl.wifiInfoNewCallback();
    }

    /**
     * The list string is forwarded unparsed.
     */
    public void getWifiListCallback(String data) {
        FTNotificationMessageImpl.sendWifiListCallback(data);
    }

    /**
     * A causeCode of 0 broadcasts success, and any other integer broadcasts failure. A missing or
     * non-integer causeCode throws into the inner catch, so no broadcast is sent.
     */
    public void bindGateway(String data) {
        try {
            JSONObject object = new JSONObject(data);
            Log.d(TAG, "绑定网关: " + object.toString());
            try {
                int causeCode = object.getInt("causeCode");
                if (causeCode == 0) {
                    FTNotificationMessageImpl.sendBindGateWay(true);
                } else {
                    FTNotificationMessageImpl.sendBindGateWay(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as bindGateway, but for the unbind broadcast.
     */
    public void unBindGateway(String data) {
        try {
            JSONObject object = new JSONObject(data);
            Log.d(TAG, "解除绑定网关: " + object.toString());
            try {
                int causeCode = object.getInt("causeCode");
                if (causeCode == 0) {
                    FTNotificationMessageImpl.sendUnBindGateWay(true);
                } else {
                    FTNotificationMessageImpl.sendUnBindGateWay(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
