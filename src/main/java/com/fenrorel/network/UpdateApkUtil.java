/*
 * Downloads an APK update with DownloadManager, installs it when the download completes, and
 * compares version strings. updateLauncher queues an authenticated download and saves its ID in
 * shared preferences. Once registered, CompleteReceiver matches completion broadcasts against that
 * saved ID, starts installApk and resets the saved ID to 0. getLocalVersion and getCurrentVersion
 * return names prefixed with "V", the form isVersionNewest expects, and queryStatus reads a
 * download's status from DownloadManager.
 */
package com.fenrorel.network;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftnetworklibrary.linklevel.NewestFirmwareInfo;
import com.fenrorel.util.UtilsSharedPreferences;

import java.io.File;

public class UpdateApkUtil {
    private static UpdateApkUtil mUpdateUtil;
    private DownloadManager mDownloadManager;
    private long downloadId;
    private CompleteReceiver receiver;


    private UpdateApkUtil() {
        mDownloadManager = (DownloadManager) FTManagers.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static UpdateApkUtil getInstance() {
        if (mUpdateUtil == null) {
            mUpdateUtil = new UpdateApkUtil();
        }
        return mUpdateUtil;
    }

    /**
     * Only the mounted state counts as usable; any other storage state makes apkPath return an
     * empty string.
     */
    private boolean checkStorage() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * Acts only on the completion of the download whose ID is saved. It then clears the saved ID,
     * so a repeated broadcast for the same download is ignored.
     */
    public class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检测下载是否完成
            String action = intent.getAction();
            if (!action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return;
            }
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId != UtilsSharedPreferences.getDownID()) {
                return;
            }
            // An empty path means storage is not mounted, so installing is skipped but the saved
            // ID is still cleared.
            if (!apkPath().isEmpty()) {
                installApk();
            }
            UtilsSharedPreferences.setDownID(0);
        }
    }

    public CompleteReceiver getReceiver() {
        if (receiver == null) {
            receiver = new CompleteReceiver();
        }
        return receiver;
    }

    /**
     * Registers the receiver field, which only getReceiver creates, so getReceiver must be called
     * first. unregisterReceiver must be given that same registered object.
     */
    public void registerReceiver() {
        FTManagers.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregisterReceiver() {
        FTManagers.context.unregisterReceiver(receiver);
    }


    public void updateLauncher(NewestFirmwareInfo info, String fileName) {
        // A null or empty URL queues nothing and leaves the saved ID unchanged.
        if (TextUtils.isEmpty(info.getFirmwareUrl())) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getFirmwareUrl()));
        String auth = make_base_auth(info.getUsername(), info.getPassword());
        request.addRequestHeader("Authorization", auth);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        //设置Notification的标题
        request.setTitle(fileName);
        //允许媒体扫描
        request.allowScanningByMediaScanner();
        //设置显示在下载界面
        request.setVisibleInDownloadsUi(true);
        //设置Notification的Visibility
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //设置Mime类型
        request.setMimeType("application/vnd.android.package-archive");
        // The ID is saved in preferences so the receiver can match its completion broadcast.
        downloadId = mDownloadManager.enqueue(request);
        UtilsSharedPreferences.setDownID(downloadId);
    }

    public void installApk() {
        File file = new File(apkPath());
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(FTManagers.context, "com.fenrorel.phonecn.fileProvider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FTManagers.context.startActivity(intent);
        }
    }

    private synchronized String apkPath() {
        String path = "";
        if (checkStorage()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + Environment.DIRECTORY_DOWNLOADS + File.separator + "FENROREL.apk";
        }
        return path;
    }

    private String make_base_auth(String user, String password) {
        String password_string = user + ":" + password;
        return "Basic " + new String(Base64.encode(password_string.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Reads the version of the downloaded APK file itself, not of the running app. It returns null
     * when the file is missing or the package manager cannot read it.
     */
    public synchronized String getLocalVersion() {
        File file = new File(apkPath());
        if (file.exists()) {
            PackageManager pm = FTManagers.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath(), PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                return null;
            }
            return "V" + packageInfo.versionName;
        }
        return null;
    }

    /**
     * Returns the running app's version name with a "V" prefix, or null if the package lookup
     * fails.
     */
    public synchronized String getCurrentVersion() {
        String pkName = FTManagers.context.getPackageName();
        String versionName = null;
        try {
            versionName = FTManagers.context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return "V" + versionName;
    }

    /**
     * Results of isVersionNewest: 1 when the second argument is higher, -1 when the first is
     * higher and 0 when they are equal. It returns -2 when the first argument is empty and -3 when
     * the second is empty.
     */
    public static final int sameV = 0;
    public static final int newVNew = 1;
    public static final int oldVNew = -1;
    public static final int oldVNotExist = -2;
    public static final int newVNotExist = -3;
    public synchronized int isVersionNewest(String oldVersion, String nowVersion) {
        if (TextUtils.isEmpty(oldVersion)) {
            return oldVNotExist;
        }
        if (TextUtils.isEmpty(nowVersion)) {
            return newVNotExist;
        }
        if (oldVersion.equals(nowVersion)) {
            return sameV;
        }
        // Drops the first character, expected to be the "V" prefix, before splitting on dots. Each
        // part must be a plain integer, or parseInt throws NumberFormatException.
        oldVersion = oldVersion.substring(1);
        nowVersion = nowVersion.substring(1);
        String[] oldVS = oldVersion.split("\\.");
        String[] currentVS = nowVersion.split("\\.");
        int res = 0;
        int index = 0;
        int compareSize = Math.min(oldVS.length, currentVS.length);
        // Compares numerically part by part and stops at the first difference. For example,
        // "V1.10" against "V1.9" gives res = 10 - 9 = 1 and returns oldVNew.
        for (; index < compareSize; index++) {
            int oldVint = Integer.parseInt(oldVS[index]);
            int nowVint = Integer.parseInt(currentVS[index]);
            res = oldVint - nowVint;
            if (res != 0) {
                break;
            }
        }
        // When the shared parts match, any extra nonzero part decides, and trailing zeros are
        // ignored. So "V1.2.0" against "V1.2" returns sameV, while "V1.2.1" against "V1.2" returns
        // oldVNew.
        if (res == 0) {
            for (int i = index; i < oldVS.length; i++) {
                int oldVint = Integer.parseInt(oldVS[i]);
                if (oldVint > 0) {
                    return oldVNew;
                }
            }
            for (int i = index; i < currentVS.length; i++) {
                int nowVint = Integer.parseInt(currentVS[i]);
                if (nowVint > 0) {
                    return newVNew;
                }
            }
            return sameV;
        } else {
            return res > 0 ? oldVNew : newVNew;
        }
    }


    /**
     * With storage unmounted the path is empty, exists() is false and nothing is deleted.
     */
    public void clearApk(){
        File file = new File(apkPath());
        if(file.exists()){
            file.delete();
        }
    }


    //查询下载状态
    public int queryStatus(Long lastDownId) {
        // Returns the DownloadManager status code for the given ID, or 0 when no download with
        // that ID is found. The cursor is closed on both paths.
        DownloadManager.Query query = new DownloadManager.Query()
                //筛选下载任务，传入任务ID，可变参数
                .setFilterById(lastDownId);
        Cursor c = mDownloadManager.query(query);
        try {
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                return c.getInt(columnIndex);
            }
            return 0;
        } finally {
            c.close();
        }
    }

}
