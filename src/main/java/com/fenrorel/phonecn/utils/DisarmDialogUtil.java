/*
 * Keeps one shared instance that always points at the most recently passed activity, and on
 * request shows the timed waiting dialog there for DialogUtils.SEC_15.
 */
package com.fenrorel.phonecn.utils;

import android.app.Activity;

import com.fenrorel.phonecn.dialog.DialogUtils;

/**
 * Shows the waiting state while a disarm command goes to the gateway.
 */
public class DisarmDialogUtil {
    private static DisarmDialogUtil instance;
    private Activity activity;

    private DisarmDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public static DisarmDialogUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new DisarmDialogUtil(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    public void showDisarmdialog() {
        // A null or finishing activity gets no dialog, so a call after the screen closes does
        // nothing.
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.getInstance().showOomiDialogWithTime(activity, DialogUtils.SEC_15);
        }
    }
}
