/*
 * Tracks the P2P link state. A link message with ID "P2P" stores its status under P2PSTATE and is
 * turned into ACTION_P2P_CONNECT_SUCCESS or ACTION_P2P_CONNECT_FAIL. restartP2P either reconnects,
 * when the link is down and a user is logged in, or binds the stored account to the gateway.
 * requestData queries device state and fetches room, scene and automation lists only when their
 * local tables are empty. Two public helpers report whether Wi-Fi or mobile data is connected,
 * using the shared FTManagers context.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.impl.BasicDeviceImpl;
import com.fenrorel.SDK.BLL.impl.SceneSDKImpl;
import com.fenrorel.database.entities.AccountInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.entities.SceneInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.linklevel.entities.UserInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class P2PLinkBroadcastReceiver extends BroadcastReceiver {


    public static String TAG = "FTp2p" + "LinkBroadcastReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {

        if ("ACTION_LINK_MESSAGE".equals(intent.getAction())) {
            FTNotificationMessage msg = (FTNotificationMessage) intent.getSerializableExtra("EXTRA_LINK_MESSAGE");
            // Other message IDs are ignored.
            if ("P2P".equals(msg.ID)) {
                // The raw status is stored first, whatever it is. Only the exact string "true"
                // counts as success, so any other value, null included, sends the failure
                // broadcast.
                UtilsSharedPreferences.putString(FTManagers.context, "P2PSTATE", msg.status);
                if ("true".equals(msg.status)) {
                    context.sendBroadcast(new Intent("ACTION_P2P_CONNECT_SUCCESS"));
                    FTLogUtil.getInstance().d("FTphone_log_key_p2p_connect", "p2p连接成功" + FTLinkManagers.getP2PConnectionState());

                } else {
                    context.sendBroadcast(new Intent("ACTION_P2P_CONNECT_FAIL"));
                    FTLogUtil.getInstance().d("FTphone_log_key_p2p_connect", "p2p连接失败");
                }
            }
        }
    }

    /**
     * Synchronized on this receiver instance, so two calls on it cannot interleave the
     * stop-then-connect sequence.
     */
    private synchronized void restartP2P(Context context) {
        // 未连接且已登录时主动进行重连，否则绑定用户
        if (!FTLinkManagers.getP2PConnectionState() && AccountDOImpl.isLogin()) {
            FTLogUtil.getInstance().d("FTphone_log_key_p2p_connect", "p2p连接失败" + FTLinkManagers.getP2PConnectionState());

            // The failure is announced before the old P2P thread pool is stopped and a new
            // connection is started.
            context.sendBroadcast(new Intent("ACTION_P2P_CONNECT_FAIL"));
            FTLinkManagers.stopP2PofSingleThreadPool();
            FTP2PAVApis.connectP2P();
        } else {
            // Reached when the link is already up or no user is logged in. In both cases it tries
            // to bind the user to the gateway instead.
            cubeBindUser();
        }

    }

    /**
     * 请求数据
     */
    private void requestData() {

        // Version, monitor state and the not-third list are requested on every call. The lists
        // below are fetched only if missing locally.
        FTP2PCMD.getCubeVersion();
        FTP2PCMD.getAllDevMonitorState();
        //属于点控制的状态-->
        FTP2PCMD.getNotThirdList();

        List<RoomInfo> roomlist = new ArrayList<>();
        roomlist.addAll(DataSupport.findAll(RoomInfo.class));
        if (roomlist != null && roomlist.size() == 0) {
            // The full room/device fetch and the temperature and humidity history requests happen
            // only when the local RoomInfo table is empty.
            BasicDeviceImpl.getAllRoomAndDevice();

            FTP2PCMD.getMonitorInfo("temperature", 24, 3600000L, System.currentTimeMillis());
            FTP2PCMD.getMonitorInfo("humidity", 24, 3600000L, System.currentTimeMillis());
        }

        FTP2PCMD.getAllSuperIQ();

        List<SceneInfo> scenelist = new ArrayList<>();
        // Only the sceneID column is read, since only whether any row exists matters.
        scenelist.addAll(DataSupport.select("sceneID").find(SceneInfo.class));
        if (scenelist != null && scenelist.size() == 0) {
            SceneSDKImpl.getAllSceneGroupAndScene();
        }

        List<IQInfo> iqList = new ArrayList<>();
        // Only the IQId column is read, for the same emptiness test.
        iqList.addAll(DataSupport.select("IQId").find(IQInfo.class));
        if (iqList != null && iqList.size() == 0) {
            FTP2PCMD.getAllIQ();
        }
    }


    public boolean isWifiConnected() {
        // Uses FTManagers.context rather than a passed-in context. A null NetworkInfo for the type
        // returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) FTManagers.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public boolean isMobileConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) FTManagers.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * cube bind user
     */
    private void cubeBindUser() {
        // Binds only when preferences say the gateway SN is not yet bound, and only if at least
        // one account is stored locally.
        if (!UtilsSharedPreferences.isBindCube(DeviceDatabaseImpl.getGatewaySn())) {
            List<AccountInfo> accountInfoList = DataSupport.findAll(AccountInfo.class);
            if (accountInfoList != null && !accountInfoList.isEmpty()) {
                // The first stored account is used.
                AccountInfo accountInfo1 = accountInfoList.get(0);
                UserInfo info = new UserInfo();
                info.setAccountId(accountInfo1.getAccountId() + "");
                info.setTouchToken(accountInfo1.getAccountAccessToken());
                info.setTouchUuid(FTBasic.getOOMITouchUUID());
                String mUserName = accountInfo1.getUsername();
                // A null username or email becomes "", so the UserInfo never carries null for
                // them.
                if (mUserName != null) {
                    info.setName(mUserName);
                } else {
                    info.setName("");
                }
                String mAccountMail = accountInfo1.getEmail();
                if (mAccountMail != null) {
                    info.setEmail(mAccountMail);
                } else {
                    info.setEmail("");
                }
                // Always sent as logged in with an empty account rank.
                info.setIsLogin("true");
                info.setAccountRank("");
                FTP2PCMD.userBindCube(info);
            }
        }


    }

}
