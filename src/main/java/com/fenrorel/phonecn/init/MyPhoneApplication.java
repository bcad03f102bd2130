package com.fenrorel.phonecn.activity;

import com.dalraria.application.EZApplication;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GApplication;

public class MyPhoneApplication extends MyPhoneApp {
    @Override
    public void onCreate() {
        super.onCreate();
        configDebug();
        // Application.onCreate runs in every process of the app. The SDKs below start only in the
        // main process, and the EZ SDK only when logged in.
        String currentProcessName = getProcessName(this, android.os.Process.myPid());
        if (currentProcessName != null) {
            boolean defaultProcess = currentProcessName.equals("com.fenrorel.phonecn");
            if (defaultProcess && UtilsSharedPreferences.getLogInStatus()) {
                EZApplication.initSDK(this);
            }
            if (defaultProcess) {
                GApplication.initSDK(this);
                changLanguage();
            }
        }
    }

    private void configDebug() {
    }
}
