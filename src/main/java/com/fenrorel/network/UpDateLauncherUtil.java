/*
 * Downloads a launcher package through the system DownloadManager and tracks whether that download
 * is still running. updateLauncher queues the request with a Basic auth header, saves the download
 * ID in shared preferences and sets the static isDownLoading flag. CompleteReceiver clears the
 * flag when a completion broadcast carries that same saved ID. A single instance, built lazily
 * from FTManagers.context, holds the DownloadManager, so that context must be set before the first
 * getInstance call. openApkFile starts the system installer for a fixed file in the public
 * Downloads folder.
 */
package com.fenrorel.network;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.util.UtilsSharedPreferences;

import java.io.File;

public class UpDateLauncherUtil {

    private static UpDateLauncherUtil mUpDateLauncherUtil;
    private DownloadManager mDownloadManager;
    private long downloadId;
    private CompleteReceiver receiver;
    /**
     * Becomes true when a download is queued and false only when the matching completion broadcast
     * arrives. It is static, so every caller sees the same value.
     */
    public static boolean isDownLoading;

    private UpDateLauncherUtil() {
        mDownloadManager = (DownloadManager) FTManagers.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static UpDateLauncherUtil getInstance(Activity activity) {
        if (mUpDateLauncherUtil == null) {
            mUpDateLauncherUtil = new UpDateLauncherUtil();
        }
        return mUpDateLauncherUtil;
    }

    /**
     * Creates the receiver on first request and then keeps returning that same object, so the
     * registered instance can later be passed for unregistering.
     */
    public CompleteReceiver getReceiver() {
        if (receiver == null) {
            receiver = new CompleteReceiver();
        }
        return receiver;
    }

    public void updateLauncher(String path, String versionInfo, String username, String password) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        String auth = make_base_auth(username, password);
        request.addRequestHeader("Authorization", auth);
        // versionInfo is used as the file name inside the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, versionInfo);
        downloadId = mDownloadManager.enqueue(request);
        isDownLoading = true;
        // The receiver compares against this stored copy in preferences, not against the
        // downloadId field.
        UtilsSharedPreferences.setDownID(downloadId);
    }

    public class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A broadcast for any other download, or one without the extra (read as -1),
                // leaves the flag unchanged.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completeDownloadId == UtilsSharedPreferences.getDownID()) {
                    isDownLoading = false;
                }
            }
        }
    }

    private void openApkFile(long downloadApkId) {
        File file = new File(apkPath());
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d("update", "isInstallPhone: 7.0高版本");
                Uri apkUri = FileProvider.getUriForFile(FTManagers.context, "com.fenrorel.phonecn", file);

                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                Log.d("update", "isInstallPhone: 低版本");
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FTManagers.context.startActivity(intent);
        }
    }

    /**
     * Builds the fixed installer path under the external storage Downloads folder.
     */
    private synchronized String apkPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_DOWNLOADS + File.separator + "FENROREL.apk";
    }


    /**
     * Joins user and password with a colon and Base64-encodes the bytes without line breaks, as a
     * single-line HTTP header needs. For example, user a and password b give "Basic YTpi".
     */
    private String make_base_auth(String user, String password) {
        String password_string = user + ":" + password;
        return "Basic " + new String(Base64.encode(password_string.getBytes(), Base64.NO_WRAP));
    }

}
