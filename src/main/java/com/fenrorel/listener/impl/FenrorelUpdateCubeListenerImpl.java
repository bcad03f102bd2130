/*
 * Handles replies about the gateway software update. Component info is cached in shared
 * preferences and announced, and a version-check reply sets the download confirmation flag and
 * broadcasts a download action. Install and state replies are forwarded as raw strings. Steps are
 * written to a log file through LogFileUtil, and every callback relies on FTManagers.context being
 * set.
 */
package com.fenrorel.listener.impl;

import android.content.Intent;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.ftsdk.R;
import com.fenrorel.listener.FenrorelUpdateCubeListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.nfc.util.LogFileUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONObject;

public class FenrorelUpdateCubeListenerImpl implements FenrorelUpdateCubeListener {

    @Override
    public void getCubeAllComponenetsInfoCallback(String reportData) {
        try {
            JSONObject localJSONObject1 = new JSONObject(reportData);
            // The report is stored as re-serialized JSON only after it parses, so malformed input
            // changes neither the cached info nor the broadcast.
            UtilsSharedPreferences.setCubeAllComponentsInfo(localJSONObject1.toString());
            FTNotificationMessageImpl.sendCubeAllComponents();
            LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_all_info), true);
            FTLogUtil.getInstance().d("cubeAllInfo", "cube 组件的所有信息" + localJSONObject1.toString());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void isCubeCheckVersionCallback(String reportData) {
        try {
            // Parsing comes first, so a malformed reply sets no flag and sends no download
            // broadcast. The parsed object is used only in the log line.
            JSONObject localJSONObject = new JSONObject(reportData);
            UtilsSharedPreferences.setCubeDownloadConfirmation(true);
            Intent localDownLoadIntent = new Intent("ACTION_OOMI_SYSTEM_DOWNLOAD");
            FTManagers.context.sendBroadcast(localDownLoadIntent);
            LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_download_ack) + localJSONObject, true);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void isCubeInstallVersionCallback(String reportData) {
        // Nothing is parsed or caught here; the report string goes into the extra as received.
        Intent localCubeInstallvIntent = new Intent("ACTION_GATEWAY_INSTALL");
        localCubeInstallvIntent.putExtra("EXTRA_GATEWAY_INSTALL", reportData);
        FTManagers.context.sendBroadcast(localCubeInstallvIntent);
    }

    @Override
    public void getCubeInstallVersionStateCallback(String reportData) {
        // The install and download state callbacks pass the report string through unparsed.
        FTNotificationMessageImpl.sendInstallStatus(reportData);
    }

    @Override
    public void getCubeDownLoadStateCallback(String reportData) {
        FTNotificationMessageImpl.sendDownloadStatus(reportData);
    }
}
