/*
 * Stores app settings as key/value pairs in one private SharedPreferences file, reached through
 * GApplication.myapp. It keeps a location flag, a latitude/longitude pair held as strings, a
 * language, and arbitrary string keys. Each setter opens an editor and commits it synchronously,
 * and each getter reads back with a fixed default, so calls need no particular order once the
 * application object exists.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.services.core.LatLonPoint;

/**
 * 保存信息
 */
public class GSharedPreferences {

    /**
     * GINFO_FILE is opened with MODE_PRIVATE. Every commit() writes synchronously
     * on the calling thread.
     */
    private static final String GINFO_FILE = "GINFO_FILE";

    public static final String KEY_HOME_ID = "KEY_HOME_ID";
    public static final String KEY_HOME_NAME = "KEY_HOME_NAME";

    public static void setGisLocationState(boolean isLocationSet){
        SharedPreferences.Editor sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("IS_LOCATION_STATE", isLocationSet);
        sharedata.commit();
    }
    /**
     * Returns false until setGisLocationState has stored a value.
     */
    public static boolean isGisLocation(){
        SharedPreferences sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE);
        return sharedata.getBoolean("IS_LOCATION_STATE",false);
    }
    /**
     * Latitude and longitude are written in one commit, so readers never see one updated without
     * the other.
     */
    @Deprecated
    public static void setLatLong(String lat,String longitude){
        SharedPreferences.Editor sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE).edit();
        sharedata.putString("RCODE_LAT", lat);
        sharedata.putString("RCODE_LONG", longitude);
        sharedata.commit();
    }
    /**
     * Both coordinates are kept as strings and parsed here, so a missing key yields 0.0, while a
     * stored string that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    @Deprecated
    public static LatLonPoint getLatLong(){
        SharedPreferences sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE);
        double lat = Double.parseDouble(sharedata.getString("RCODE_LAT", "0"));
        double longitude = Double.parseDouble(sharedata.getString("RCODE_LONG", "0"));
        return new LatLonPoint(lat,longitude);
    }
    public static void setLanguage(String language){
        SharedPreferences.Editor sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE).edit();
        sharedata.putString("language", language);
        sharedata.commit();
    }

    public static String getLanguage(){
        SharedPreferences sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE);
        // Returns the empty string when no language has been set.
        return sharedata.getString("language", "");
    }

    /**
     * Writes into the same file as the fixed keys above, so passing a key such as "language"
     * overwrites that setting; KEY_HOME_ID and KEY_HOME_NAME are string keys usable here.
     */
    public static void setSharedPreferences(String key,String v){
        SharedPreferences.Editor sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE).edit();
        sharedata.putString(key, v);
        sharedata.commit();
    }

    /**
     * Returns "" for an absent key, so callers cannot tell an unset key from one stored as empty.
     */
    public static String getSharedPreferences(String key){
        SharedPreferences sharedata = GApplication.myapp.getSharedPreferences(GINFO_FILE, Context.MODE_PRIVATE);
        return sharedata.getString(key, "");
    }

    public static void clearAllMessage(Context mContext) {
        DeleteAllMessage(mContext,GINFO_FILE);
    }

    /**
     * Unlike the other methods, this uses the passed context rather than GApplication.myapp; it
     * returns false and clears nothing when the context is null, and clearAllMessage discards the
     * result.
     */
    private static boolean DeleteAllMessage(Context context, String preference) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // clear() removes every key in the file, including the location flag, coordinates and
        // language.
        editor.clear().commit();
        return true;
    }

}
