/*
 * Groups the writes to the update flags kept in UtilsSharedPreferences: a full reset, the
 * start-download mark and the cube-success set.
 */
package com.fenrorel.phonecn.update.tools;

import com.fenrorel.util.UtilsSharedPreferences;

public class TagSeting {
    /**
     * 重置标志
     */
    public static void resetTag() {
        // Afterwards the start-download, start-install, cube-install-ok, both cube-confirmation
        // and cube-new-version flags are false. The phone-new-version, cube-download and
        // is-download flags are true, and the update device is empty.
        UtilsSharedPreferences.setStartDownloadAll(false);

        UtilsSharedPreferences.setPhoneHasNewAppVerison(true);
        UtilsSharedPreferences.setCubeDowanLoadTag(true);
        UtilsSharedPreferences.setStartInstallAllTag(false);
        UtilsSharedPreferences.setCubeInstallOk(false);
        UtilsSharedPreferences.setIsDownLoad(true);
        UtilsSharedPreferences.setCubeDownloadConfirmation(false);
        UtilsSharedPreferences.setCubeInstallConfirmation(false);
        UtilsSharedPreferences.setUpdateDevice("");
        UtilsSharedPreferences.setCubeHasNewVersion(false);
    }


    /**
     * 当确认更新之后，就把这个标志改为ture
     *
     */
    public static void  startDownloadAllTag() {
        UtilsSharedPreferences.setStartDownloadAll(true);
    }

    /**
     * 当前cube安装成功标志
     */
    public static void cubeOKTag() {
        // Sets cube-new-version to true, the opposite of what resetTag writes.
        UtilsSharedPreferences.setCubeDowanLoadTag(false);
        UtilsSharedPreferences.setCubeInstallOk(true);
        UtilsSharedPreferences.setCubeDownloadConfirmation(true);
        UtilsSharedPreferences.setCubeInstallConfirmation(true);
        UtilsSharedPreferences.setCubeHasNewVersion(true);
    }


}
