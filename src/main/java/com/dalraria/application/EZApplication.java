package com.dalraria.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalraria.db.EZSharedPreferences;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holder of the camera module: the Application, the open SDK, the cameras found on the camera
 * account and not yet added (filled by EZAccountActivity, worked through by EZVerificationActivity),
 * and the pages of the add flow that EZCameraAddSuccessActivity closes.
 */
public class EZApplication {
    public static Application myapp;
    public static List<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();
    public static List<Activity> activities = new ArrayList<>();

    public static void initSDK(Application application) {
        myapp = application;
        EZOpenSDK.initLib(application);
    }

    /**
     * The SDK, given the application first if initSDK has not run yet in this process (it runs at
     * start only when the user was already signed in).
     */
    public static EZOpenSDK getOpenSDK() {
        if (myapp == null) {
            Context context = MyPhoneApp.getContext();
            if (context instanceof Application) {
                initSDK((Application) context);
            }
        }
        return EZOpenSDK.getInstance();
    }

    /**
     * Signs out of the camera account and forgets what the module kept for it.
     */
    public static void loginOut() {
        getOpenSDK().logout();
        if (myapp != null) {
            EZSharedPreferences.clearAllMessage(myapp);
        }
    }
}
