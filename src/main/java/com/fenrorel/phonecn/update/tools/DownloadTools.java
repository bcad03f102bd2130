/*
 * Helpers that tell whether the update package in the public Downloads folder is newer than the
 * installed app, plus a converter for cube version strings. isLocalApkNewest reads both version
 * names, prefixes each with "V", and hands them to isCurrentVersionNewest. Every public static
 * method except getFtCubeVersion is synchronized on the class.
 */
package com.fenrorel.phonecn.update.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogFileUtil;
import com.fenrorel.phonecn.R;

import java.io.File;

/**
 * 下载相关的工具类
 */
public class DownloadTools {


    /**
     * 判断本地包是否最新
     *
     * @return 是否最新
     */
    public synchronized static boolean isLocalApkNewest() {
        // A missing or unreadable package writes a note to the log file and counts as already
        // newest, so the method returns true.
        if (getApkVersionName() == null) {
            LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.phone_apk_no_prepare), true);
            return true;
        }else{
            return isCurrentVersionNewest(getVersionName(),"V"+getApkVersionName());
        }
    }


    /**
     * 获取Apk的版本号
     *
     * @return Apk的版本号
     */
    public synchronized static String getApkVersionName() {
        PackageManager packageManager = FTManagers.context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo==null){
            return null;
        }
        return packageInfo.versionName;
    }


    /**
     * 外部存储器地址
     *
     * @return 存储器路径
     */
    public synchronized static String apkPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + Environment.DIRECTORY_DOWNLOADS+File.separator+"FENROREL.apk";
    }

    /**
     * 判断当前apk版本是否最新
     *
     * @param currentVersion 当前版本
     * @param apkVersion     Apk版本
     * @return 是否最新
     */
    public synchronized static boolean isCurrentVersionNewest(String currentVersion, String apkVersion) {
        try {
            // Both strings must start with one prefix character, which is dropped. Example:
            // "V1.2.3" against "V1.3.0" compares 1 with 1, then finds 2 < 3 and returns false.
            // Equal versions fall through to true.
            currentVersion = currentVersion.substring(1);
            apkVersion = apkVersion.substring(1);
            String[] currentVersions = currentVersion.split("\\.");
            String[] apkVersions = apkVersion.split("\\.");
            // Only the current version's parts are walked, so extra apk parts are ignored ("V1.2"
            // against "V1.2.1" gives true). Reaching a missing apk part, a non-number or a null
            // input throws; the exception is swallowed and the result is true.
            for (int i = 0; i < currentVersions.length; i++) {
                int currentVersionInt = Integer.parseInt(currentVersions[i]);
                int apkVersionInt = Integer.parseInt(apkVersions[i]);
                if (currentVersionInt > apkVersionInt) {
                    return true;
                } else if (currentVersionInt < apkVersionInt) {
                    return false;
                }
            }
        } catch (Exception ex) {

        }
        return true;
    }

    public synchronized static String getVersionName() {
        String packageName = FTManagers.context.getPackageName();
        try {
            return "V"+FTManagers.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 转换成正确的cube版本号格式
     *
     * @param versionName cube发来的版本号
     * @return 转换过后的版本号
     */
    public static String getFtCubeVersion(String versionName) {
        // Each non-dot character becomes its own part, so "123" and "1.2.3" both give "V1.2.3". A
        // null input throws inside the try and returns null.
        String normalCubeVersonName = new String();
        try {
            char[] chars2 = versionName.toCharArray();
            for (int i = 0; i < chars2.length; ++i) {
                if (chars2[i] != '.') {
                    normalCubeVersonName += String.valueOf(chars2[i]);
                    if (i < chars2.length - 1) {
                        normalCubeVersonName += ".";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
        normalCubeVersonName = "V" + normalCubeVersonName;
        return normalCubeVersonName;
    }

}
