/*
 * Handles two custom broadcast actions: one for map language and one for a location result. For
 * the language action, any value containing "zh" sets the AMap search services to "zh-CN", and
 * every other value sets them to "en", while the raw value is stored. For the location action, the
 * JSON in EXTRA_GET_CUBE_LATLONPOINT is read in one of two layouts, chosen by
 * EXTRA_IS_AUTO_REPORT. When a matching command is found, the coordinates are stored and the GIS
 * location state is set to true. A JSON error is printed and nothing is stored.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class GBroadcastReceiver extends BroadcastReceiver {

    public GBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_G_MAP_LANGUAGE".equals(action)) {
            String language = intent.getStringExtra("EXTRA_G_MAP_LANGUAGE");
            String lang;

            // For example, "zh_CN" becomes "zh-CN" and "en_US" becomes "en". The original string
            // is what gets saved.
            if (language.contains("zh")) {
                lang = "zh-CN";
            } else {
                lang = "en";
            }
            ServiceSettings.getInstance().setLanguage(lang);
            GSharedPreferences.setLanguage(language);
        } else if ("ACTION_GET_CUBE_LATLONPOINT".equals(action)) {
            String result = intent.getStringExtra("EXTRA_GET_CUBE_LATLONPOINT");
            LatLonPoint latLonPoint =null;
            boolean isAutoReport = intent.getBooleanExtra("EXTRA_IS_AUTO_REPORT", false);
            // In an auto-report, "value" is a string that itself holds JSON, with an upper-case
            // "VALUE" object and the command "setLocation".
            if(isAutoReport){
                try {
                    JSONObject root = new JSONObject(result);
                    String value = root.getString("value");
                    // The inner string is parsed a second time because the outer object carries it
                    // as text, not as a nested object.
                    JSONObject obj  = new JSONObject(value);
                    JSONObject VALUE = obj.getJSONObject("VALUE");
                    String command = VALUE.getString("command");
                    if( "setLocation".equals( command)){
                        JSONObject resultJsonObj = VALUE.getJSONObject( "result");
                        double latitude = resultJsonObj.getDouble("latitude");
                        double longitude = resultJsonObj.getDouble("longitude");
                        latLonPoint = new LatLonPoint( latitude, longitude);
                        GSharedPreferences.setGisLocationState(true);
                        // Adding "" turns each double into its Double.toString text, for example
                        // 31.2 becomes "31.2".
                        GSharedPreferences.setLatLong(latLonPoint.getLatitude()+"",latLonPoint.getLongitude()+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                try {
                    JSONObject root =  new JSONObject(result);
                    boolean requestIsSuccessful = root.getBoolean( "result");
                    // A failed reply returns before any preference is touched, so the stored
                    // location stays as it was.
                    if (!requestIsSuccessful){
                        return;
                    }
                    JSONObject obj  = root.getJSONObject("value");
                    String command = obj.getString("command");

                    if( "getLocation".equals( command)){
                        JSONObject resultJsonObj = obj.getJSONObject( "result");
                        double latitude = resultJsonObj.getDouble("latitude");
                        double longitude = resultJsonObj.getDouble("longitude");
                        latLonPoint = new LatLonPoint( latitude, longitude);
                        GSharedPreferences.setGisLocationState(true);
                        GSharedPreferences.setLatLong(latLonPoint.getLatitude()+"",latLonPoint.getLongitude()+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
