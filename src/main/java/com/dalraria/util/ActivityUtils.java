package com.dalraria.util;

import android.app.Activity;

import com.dalraria.application.EZApplication;

/**
 * Page helpers of the camera module.
 */
public class ActivityUtils {

    /**
     * The camera account's sign-in has expired: it is dropped and the account's sign-in page opens.
     */
    public static void goToLoginAgain(Activity activity) {
        EZApplication.getOpenSDK().logout();
        try {
            EZApplication.getOpenSDK().openLoginPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
