package com.fenrorel.phonecn.popumenu.history;

import android.os.Bundle;

import com.google.gson.Gson;

public class NotifyMsgFragmentAutoSaveState {
    static final Gson serializer = new Gson();

    static void onSaveInstanceState(NotifyMsgFragment target, Bundle state){
        // Save current values to the bundle
        state.putString("messageType", target.messageType);
    }

    static void onRestoreInstanceState(NotifyMsgFragment target, Bundle state){
        // Restore state members from saved instance
        target.messageType = (java.lang.String) state.getString("messageType");
    }

}
