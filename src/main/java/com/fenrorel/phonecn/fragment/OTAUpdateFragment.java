/*
 * When created, it compares the installed package with the downloaded one. If the local package is
 * not the newest and the downloaded file exists, it starts the system package installer. If an
 * earlier install was recorded in shared preferences and the local package is now the newest, it
 * hides the update-version notice.
 */
package com.fenrorel.phonecn.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.network.UpDateLauncherUtil;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.update.tools.DownloadTools;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.util.UtilsSharedPreferences;

import java.io.File;

public class OTAUpdateFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UpDateLauncherUtil.getInstance(ContentActivity.instance);

        registerReceiver();
        //是否安装，安装手机
        isInstallPhone();
        //检测是否安装
        checkInstallOK();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void registerReceiver() {
    }

    private void checkInstallOK() {
        if (UtilsSharedPreferences.getCubeInstallOk()) {
            if (DownloadTools.isLocalApkNewest()) {
                OTAMsgTools.hideUpdateVersionMsg();
            }
        }
    }

    /**
     * 安装apk语句
     */
    private boolean isInstallPhone() {
        // Returns false whenever an update is pending, whether or not the file was found; true
        // means there is nothing to install.
        if (DownloadTools.isLocalApkNewest() == false) {
            File apkFile = new File(DownloadTools.apkPath());
            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package-archive MIME type with a file URI lets the view intent resolve to
                // the package installer.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                FTManagers.context.startActivity(intent);
            }
            return false; //未安装
        }
        return true;
    }

}
