/*
 * Saves the activity's wallSwitchData into a Bundle as a JSON string and rebuilds it from that
 * string on restore, sharing one Gson instance.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.os.Bundle;

import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class WallSwitchSettingsActivityAutoSaveState {

    static final Gson serializer = new Gson();

    static void onSaveInstanceState(WallSwitchSettingsActivity __activity__, Bundle state) {
        state.putString("wallSwitchData", serializer.toJson(__activity__.wallSwitchData));
    }

    static void onRestoreInstanceState(WallSwitchSettingsActivity __activity__, Bundle state) {
        // Reads the same key written in onSaveInstanceState; the TypeToken supplies WallSwitchData
        // as the target type for Gson.
        __activity__.wallSwitchData = serializer.fromJson(state.getString("wallSwitchData"), new TypeToken<WallSwitchData>(){}.getType());
    }

}
