package com.ezopenlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalraria.db.EZSharedPreferences;
import com.dalraria.ui.EZAccountActivity;

/**
 * Broadcasts of the camera open SDK (registered by BroadcastRegister). Once the camera account's
 * sign-in succeeds, the sign-in is noted and the camera account page opens, where the account's
 * cameras are scanned and added.
 */
public class EzvizBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_OAUTH_SUCCESS = "com.videogo.action.OAUTH_SUCCESS_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OAUTH_SUCCESS.equals(intent.getAction())) {
            EZSharedPreferences.setEzLoginState(true);
            Intent account = new Intent(context, EZAccountActivity.class);
            account.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(account);
        }
    }
}
