/*
 * Saves the fragment's configs field as a Gson JSON string under the key "configs" and parses it
 * back on restore; a null configs is written as JSON null and comes back null, so the fragment
 * fetches again.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.os.Bundle;

import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GatewayDetailFragmentAutoSaveState {
    static final Gson serializer = new Gson();

    static void onSaveInstanceState(GatewayDetailFragment in, Bundle bundle) { 
        bundle.putString("configs", serializer.toJson(in.configs));
    } 

    static void onRestoreInstanceState(GatewayDetailFragment in, Bundle bundle) { 
        in.configs = (AllConfigInfoInPart) serializer.fromJson(bundle.getString("configs"), new TypeToken<AllConfigInfoInPart>() { 

        }.getType());
    } 
 
}
