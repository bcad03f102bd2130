/*
 * Answers the ACTION_LOCATION broadcast in one of two ways, chosen by a boolean extra. When saving
 * is requested, it reads the stored coordinates, builds a setLocation JSON command and hands it to
 * FTLinkMessage.encodeSendMsg. Otherwise it asks for the location through
 * FTP2PCMD.getCubeLocation.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.fenrorel.Message.FTLinkMessage;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (intent.getAction().equals("ACTION_LOCATION")) {
            // A missing extra reads as false, which takes the getCubeLocation branch.
            boolean canSave = intent.getBooleanExtra("EXTRA_SAVE_LOCATION", false);
            if (canSave) {
                try {
                    // The coordinates come from stored preferences, not from the intent.
                    LatLonPoint latLonPoint = GSharedPreferences.getLatLong();
                    JSONObject object = new JSONObject();
                    object.put("serviceID", "dev01_ld_1_0location01");
                    object.put("functionName", "setLocation");
                    // The property array holds three proName/value pairs: locationType, longitude
                    // and latitude. The numbers become strings by concatenation, so a longitude of
                    // 121.5 is sent as "121.5".
                    JSONArray jsonArray = new JSONArray();

                    JSONObject object1 = new JSONObject();
                    object1.put("proName", "locationType");
                    object1.put("value", "Gateway");
                    jsonArray.put(object1);

                    JSONObject object2 = new JSONObject();
                    object2.put("proName", "longitude");
                    object2.put("value", latLonPoint.getLongitude() + "");
                    jsonArray.put(object2);

                    JSONObject object3 = new JSONObject();
                    object3.put("proName", "latitude");
                    object3.put("value", latLonPoint.getLatitude() + "");
                    jsonArray.put(object3);

                    object.put("property", jsonArray);
                    // Sent with the fixed numeric arguments shown.
                    FTLinkMessage.encodeSendMsg(object.toString(), 67108970, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                FTP2PCMD.getCubeLocation();
            }
        }

    }
}
