/*
 * Keeps the Application in a static field set by initSDK, which must run before clearDat passes it
 * to GSharedPreferences.clearAllMessage.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.app.Application;

public class GApplication {
    public static Application myapp;


    public static void initSDK(Application application) {
        GApplication.myapp = application;
    }


    public static void clearDat() {
        GSharedPreferences.clearAllMessage(myapp);
    }


}
