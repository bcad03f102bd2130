// A stand-in for the EZviz open SDK's LocalInfo: the player's local settings.
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.videogo.openapi.EZOpenSDK;

/**
 * Local player settings kept on the phone. Only the sound switch is held; it survives restarts once
 * the SDK has been given the application (EZOpenSDK.initLib).
 */
public class LocalInfo {
    private static final String FILE = "videogo_local_info";
    private static final String KEY_SOUND = "sound_open";
    private static final LocalInfo INSTANCE = new LocalInfo();
    private boolean soundOpen = true;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = EZOpenSDK.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean isSoundOpen() {
        SharedPreferences p = prefs();
        return p == null ? soundOpen : p.getBoolean(KEY_SOUND, soundOpen);
    }

    public void setSoundOpen(boolean open) {
        soundOpen = open;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_SOUND, open).apply();
        }
    }
}
