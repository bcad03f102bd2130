/*
 * Broadcasts ACTION_REFRESH; DevicesFragment registers for that action and answers with a
 * pull-to-refresh that reloads its devices.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.content.Context;
import android.content.Intent;

public class RefreshDeskTopUtils {
    public static final String ACTION_REFRESH = "RefreshDeskTopUtils.REFRESH_ACTION";

    public static void notifyDeTopDataNeedChange(Context context) {
        Intent intent = new Intent(ACTION_REFRESH);
        context.sendBroadcast(intent);
    }
}
