/*
 * Routes app-wide broadcasts to handlers that act on the activity GlobalActivityLifecycleCallbacks
 * reports as current. An expired refresh token brings up the login-required dialog. Heartbeat
 * results and connectivity changes both start a network check.
 */
package com.fenrorel.phonecn.init.login.token;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.init.GlobalActivityLifecycleCallbacks;
import com.fenrorel.phonecn.init.network.GlobalNetWorkUtil;

public class GlobalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // This can be null, and showTokenInvalidDialog then does nothing.
        Activity currentActivity = GlobalActivityLifecycleCallbacks.getCurrentActivity();
        FTLogUtil.getInstance().d("GlobalBroadcastReceiver===>onReceive");
        // The intent must carry an action, because switching on a null String throws a
        // NullPointerException.
        switch (action) {
            case "ACTION_REFRESH_TOKEN_EXPIRED":
                TokenUtils.showTokenInvalidDialog(currentActivity);
                break;
            case "ACTION_HEARTBEAT_RESULTS":
            // Heartbeat results fall through into the connectivity case, so both run the same
            // network check.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                FTLogUtil.getInstance().d("NETWORK_MODULE", action);
                GlobalNetWorkUtil.checkNetWork(currentActivity);
                break;
            default:
                break;
        }
    }

}
