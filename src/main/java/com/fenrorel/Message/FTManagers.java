/*
 * Keeps the application Context in a static field for the rest of the SDK and starts logging, the
 * LitePal database and the link transports; init must run before initFTlinkManagers, which hands
 * that Context on.
 */
package com.fenrorel.Message;

import android.content.Context;

import com.fenrorel.nfc.util.LogFileUtil;

import litepal.LitePalApplication;

public class FTManagers {
    public final static int LINK_BLUETOOTH =0; //LINK层的连接为蓝牙连接
    public final static int LINK_P2P =1; //LINK层的连接为P2p连接
    public final static int LINK_BLUETOOTH_P2P =2; // LINK层的连接为BLUETOOTH_P2P
    private String TAG = "FTManagers";

    public static Context context;

    public static void init(Context context){
        FTManagers.context = context;
        LogFileUtil.init(context);  //初始化日志
        LitePalApplication.initialize(context);  //初始化LitePal数据库
    }

    /**
     * Type 2 starts both transports, 1 only P2P, and any other value, 0 included, only Bluetooth.
     */
    public static void initFTlinkManagers(int linkType){
        if(linkType==LINK_BLUETOOTH_P2P){
            FTLinkManagers.initBTUtil(context);
            FTLinkManagers.initP2PUtil(context);
        }else if(linkType==LINK_P2P){
            FTLinkManagers.initP2PUtil(context);
        }else{
            FTLinkManagers.initBTUtil(context);
        }

    }

}
