/*
 * Saves and restores SettingsFragment's configs list across recreation as a Gson JSON string under
 * the "configs" key; the TypeToken keeps the element type, so entries come back as
 * UIPartConfigDetailInfo.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.os.Bundle;

import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SettingsFragmentAutoSaveState {
    static final Gson serializer = new Gson();

    static void onSaveInstanceState(SettingsFragment injectee, Bundle outState) {
        // A null list is written as the JSON literal null and reads back as null.
        outState.putString("configs", serializer.toJson(injectee.configs));
    }

    static void onRestoreInstanceState(SettingsFragment injectee, Bundle inState) {
        injectee.configs = serializer.fromJson(inState.getString("configs"), new TypeToken<List<UIPartConfigDetailInfo>>(){}.getType());
    }
}
