/*
 * Handles the system download-failed and install-failed broadcasts. Both branches reset the update
 * tag, delete the pending install message, add a failure message and refresh the message UI. They
 * differ only in which failure message they add.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.phonecn.update.tools.TagSeting;

public class InstallBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Constant-first equals keeps a null action from throwing.
        if ("ACTION_OOMI_SYSTEM_DOWNLOAD_FAILED".equals(intent.getAction())) {
            Log.d("FTphone_log_key", "onReceive: 下载失败");
            TagSeting.resetTag();
            OTAMsgTools.deleteInstallUpdateMessage();
            OTAMsgTools.downFailedMessage();
            OTAMsgTools.refreshMsgUI();

        }
        if ("ACTION_OOMI_SYSTEM_INSTALL_FAILED".equals(intent.getAction())) {
            Log.d("FTphone_log_key", "onReceive: 安装失败");
            TagSeting.resetTag();
            OTAMsgTools.deleteInstallUpdateMessage();
            OTAMsgTools.installFailedMessage();
            OTAMsgTools.refreshMsgUI();

        }
    }
}
