/*
 * Runs a background polling loop that drives an over-the-air upgrade shared by the phone app and a
 * paired device called cube, steered by flags in shared preferences and by P2P commands. onCreate
 * publishes the instance statically and starts the loop thread, and onDestroy clears isOk so the
 * loop ends after its current pass. Each pass refreshes the connection display. Once a
 * download-all flag is set, it either hands phone-only updates to OTAMsgTools or checks cube
 * download and install progress, re-sending the download command while the cube has not confirmed.
 */
package com.fenrorel.phonecn.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.network.NetWorkUtil;
import com.fenrorel.nfc.util.LogFileUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.update.tools.OTAMsgTools;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * 下载检测进度服务
 */
public class DownloadDetectionService extends Service {
    private String TAG =getClass().getName();

    private void log_(String text){
        LogUtil.getInstance().d(TAG,text);
    }

    private static DownloadDetectionService detectionService;
    /**
     * Returns null until onCreate has run.
     */
    public static DownloadDetectionService getDetectionService(){
        return detectionService;
    }
    /**
     * volatile because onDestroy writes it on the service's thread while the loop thread reads it.
     */
    private volatile boolean isOk=true;
    private boolean isForcedUpgrade =false; //是否强制升级

    @Override
    public void onCreate() {
        super.onCreate();
        detectionService=this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkDownloadState();
            }
        }).start();
    }

    private void checkDownloadState(){
        // Back-off of the idle wait: the sleeps run 0, 1, 2, then 3 seconds per pass and stay at
        // 3.
        int second = 0;
        while (isOk){
            //线程休眠
            try {
                Thread.sleep(second * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            second++;
            if (second >= 3) {//更新状态询问间隔最多3秒
                second = 3;
            }
            try {
                // Broadcast on every pass, even while no download is pending, so the connection
                // display is refreshed regularly.
                Intent intent_connect = new Intent("ACTION_P2P_CONNECT_UI");
                // 发广播指示前台刷新连接状态显示
                FTManagers.context.sendBroadcast(intent_connect);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nothing further happens until the start-download-all flag is set.
            if(!UtilsSharedPreferences.getStartDownloadAllState()){
                continue;
            }
            //是否确认下载
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Phone-only updates skip all cube checks and the longer waits below.
            if (UtilsSharedPreferences.getUpdateDevice().equals("PHONE")) {//只更新手机
                LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.only_phone_updata),true);
                OTAMsgTools.isInstallPhone1();
                continue;//只更新手机继续
            }

            /** 2,   检查cube 是否下载完成*/
            cheakCubeDownloadresulte();

            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // When the cube has not confirmed the download, the OTA host is pinged, and after a
            // three-minute wait the version check command is sent again only if the ping succeeded
            // and confirmation is still missing.
            if(!UtilsSharedPreferences.getCubeDownloadConfirmation()){
                //检查外网是否可以ping通
                boolean isPing = false;
                try {
                    isPing = NetWorkUtil.ping("ota.fenrorel-gateway.com");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(180000);   //3分钟
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //发送下载命令
                if(isPing ){
                    if(!UtilsSharedPreferences.getCubeDownloadConfirmation()){
                        FTP2PCMD.cubeCheakVersion();
                        LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_download_command),true);
                    }
                }
            }
        }

    }

    //检查更新数据状态
    /** 2, 检查数据是否下载完成 否则继续下载*/
    private void cheakCubeDownloadresulte() {
        // With the cube download tag unset, progress continues once OTAMsgTools.isLatest reports
        // true: without the start-install tag the install is announced, otherwise install state is
        // queried, the install command is re-sent while unconfirmed, and the phone is upgraded
        // once the cube reports success.
        if(!UtilsSharedPreferences.getCubeDowanLoadTag()){//监测更新结果
            if(!OTAMsgTools.isLatest()){
            	  return;
            }
            LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_download_ok), true);

            if(!UtilsSharedPreferences.getStartInstallAllTag()){
                OTAMsgTools.installUpdateMessage();
                LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_prepare_install), true);
            }else{
                FTP2PCMD.cubeInstallVersionState();
                LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_install_state), true);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //未安装给cube 重发安装命令
                if(!UtilsSharedPreferences.getCubeInstallConfirmation()){
                    log_("给cube重发送安装命令");
                    FTP2PCMD.cubeInstallVersion();
                    LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_install_command), true);
                }
                //检查安装状态
                if(UtilsSharedPreferences.getCubeInstallOk()){//cube安装完成升级手机APP
                    log_("Cube安装完成");
                    installPhoneApk();
                }else{//cube正在安装
                    log_("Cube安装过程中");
                    FTP2PCMD.cubeInstallVersionState();
                    LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_install_state), true);
                }
            }
        }else{
            // With the tag set, the cube is asked for its download state only after it has
            // confirmed the download.
            boolean confirmation = UtilsSharedPreferences.getCubeDownloadConfirmation();//下载状态确认
            if (confirmation) {
                //查cube询问是否下载信息
                FTP2PCMD.cubeDownloadState();
                log_("向Cube询问是否下载信息~~~");
                LogFileUtil.writeFileSdcard(FTManagers.context.getString(R.string.cube_download_state), true);
            }
        }
    }

    //升级手机
    private void installPhoneApk() {
        // Starts the phone's own install, then checks its result.
        OTAMsgTools.isInstallPhone();
        //手机安装检测
        OTAMsgTools.isInstallOK();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOk=false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
