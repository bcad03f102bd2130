/*
 * Singleton that shows and hides an OomiLoading dialog on behalf of the network library's
 * HTTPAlertDialogUtil. openNoDoubleClickDialog wires the singleton into that utility and hands the
 * utility to NoDoubleClickObserver. The static activity must be set before each show, because
 * dismiss clears it.
 */
package com.fenrorel.phonecn.dialog;

import android.app.Activity;
import android.app.DialogFragment;

import com.fenrorel.ftnetworklibrary.util.NoDoubleClickObserver;
import com.fenrorel.ftnetworklibrary.util.loading.DialogControl;
import com.fenrorel.ftnetworklibrary.util.loading.HTTPAlertDialogUtil;

public class NoDoubleClickDialogUtil implements DialogControl {

    private static NoDoubleClickDialogUtil instance = new NoDoubleClickDialogUtil();

    private DialogFragment alertDialog;

    public static Activity activity;

    private NoDoubleClickDialogUtil(){

    }


    public static NoDoubleClickDialogUtil newInsance(){
        return instance;
    }

    @Override
    public void show() {
        // Skips when a loading dialog is already visible, so repeated calls show a single spinner,
        // and also when no activity is set.
        if ((alertDialog != null && alertDialog.isVisible()) || activity == null) return;
        alertDialog= new OomiLoading();
        alertDialog.show(activity.getFragmentManager(), "");
    }

    @Override
    public void dismiss() {
        if(alertDialog != null) {
            alertDialog.dismiss();
            activity = null;
        }
    }

    public static void openNoDoubleClickDialog(){
        NoDoubleClickDialogUtil instance = NoDoubleClickDialogUtil.newInsance();
        HTTPAlertDialogUtil httpAlertDialogUtil = HTTPAlertDialogUtil.newInstance();
        httpAlertDialogUtil.setDialogControl(instance);
        NoDoubleClickObserver.httpLoadingUtil = httpAlertDialogUtil;
    }
}
