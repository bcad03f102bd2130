/*
 * Holds the action and extra-key strings for update events: success, install progress, confirm
 * install, download failure, install failure and forced upgrade. The receiver's own onReceive has
 * an empty body, so it does nothing with what it receives.
 */
package com.fenrorel.phonecn.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
    public static String UPDATE_SUCCESS_ACTION = "UPDATE_SUCCESS_ACTION";
    public static String INSTALL_PROGRESS_ACTION = "INSTALL_PROGRESS_ACTION";
    public static String CONFIRM_INSTALL_ACTION = "CONFIRM_INSTALL_ACTION";
    public static String DOWNLOAD_FAILED = "DOWNLOAD_FAILED";
    public static String INSTALL_FAILED = "INSTALL_FAILED";
    public static String EXTRAS = "EXTRAS";
    public static String FORCED_UPGRADE_OLD_VERSION = "FORCED_UPGRADE_OLD_VERSION";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
