/*
 * Base activity that listens for Wi-Fi supplicant and network broadcasts, and for custom P2P and
 * Bluetooth link actions, for as long as it exists. The receiver is registered in onCreate and
 * unregistered in onDestroy. Supplicant state changes drive a small state machine in wifi_Value,
 * which sends a success broadcast or a password-error broadcast. Subclasses override the empty
 * protected hooks to react to these events, and link results are also saved in shared preferences
 * before each hook runs.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.util.UtilsSharedPreferences;

public class BroadcastReceiverActivity extends BaseActivity {

    /**
     * Holds one of the SETTING_* values. It goes back to SETTING_INIT_VALUE after a success or a
     * password error, so the next connection attempt starts fresh.
     */
    private int wifi_Value = 0;//记录当前的状态值
    private static final int SETTING_INIT_VALUE = 0;//初始状态
    private static final int SETTING_FOUR_WAY_HANDSHAKE_VALUE = 1;//正确密码第一阶段
    private static final int SETTING_GROUP_HANDSHAKE_VALUE = 2;//正确密码第二阶段

    private boolean isConnect = false;
    private boolean screenON = true;

    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction("ACTION_P2P_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_P2P_CONNECT_FAIL");
        intentFilter.addAction("ACTION_BLUETOOTH_CONNECT_SUCCESS");
        registerReceiver(baseReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the exception is
        // swallowed here.
        try {
            unregisterReceiver(baseReceiver);
        }catch (Exception e){

        }

    }

    /**
     * The receiver calls these hooks from onReceive. They do nothing by default, so a subclass
     * overrides only the events it cares about.
     */
    protected void wifiConnected(String ssid){}

    protected void wifiConnectionFailed(){}

    protected void p2pLinkSucceed(){}

    protected void p2pLinkFailed(){}

    protected void bluetoothLinkSucceed(){}

    private BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    int status = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -7);
                    NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Example sequence: starting at 0, FOUR_WAY_HANDSHAKE moves the state to 1,
                    // GROUP_HANDSHAKE moves it to 2, and COMPLETED then sends the success
                    // broadcast and resets to 0. GROUP_HANDSHAKE is also accepted straight from 0.
                    if (wifi_Value == SETTING_INIT_VALUE && SupplicantState.FOUR_WAY_HANDSHAKE.equals(supplicantState)) {//代表准备连接
                        wifi_Value = SETTING_FOUR_WAY_HANDSHAKE_VALUE;
                    } else if ((wifi_Value == SETTING_INIT_VALUE || wifi_Value == SETTING_FOUR_WAY_HANDSHAKE_VALUE) && SupplicantState.GROUP_HANDSHAKE.equals(supplicantState)) {//代表刚输完密码【下同】
                        wifi_Value = SETTING_GROUP_HANDSHAKE_VALUE;
                    }else if (wifi_Value == SETTING_GROUP_HANDSHAKE_VALUE && SupplicantState.COMPLETED.equals(supplicantState)) {//密码正确 到这步连接就成

                        //发送广播
                        Intent intentBroadcast = new Intent("ACTION_WIFI_CONNECTION_SUCCEED");
                        // The success broadcast goes out through the global FTManagers.context,
                        // not the receiver's context, and is followed by a P2P link notification
                        // carrying "false".
                        FTManagers.context.sendBroadcast(intentBroadcast);
                        FTNotificationMessageImpl.sendP2PLinkNotification("false");
                        //发送完广播，状态置成初始值，以防万一
                        wifi_Value = SETTING_INIT_VALUE;
                    } else if (wifi_Value == SETTING_FOUR_WAY_HANDSHAKE_VALUE && SupplicantState.DISCONNECTED.equals(supplicantState)) {
                       //密码错误或者连接中的WiFi热点断开了，那么这里要判断一下是不是密码错误？
                        wifi_Value = SETTING_INIT_VALUE;
                        // A DISCONNECTED state counts as a password error only in state 1, after
                        // the four-way handshake but before the group handshake. A disconnect in
                        // state 2 leaves the state unchanged.
                        Intent intents = new Intent("ACTION_WIFI_PASSWORD_ERROR");
                        context.sendBroadcast(intents);
                     }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        //wifi断开
                    } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        //wifi连接上了
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // getSSID returns the name wrapped in double quotes, so the stored
                        // cube_ap_ssid is wrapped the same way before comparing. For example, a
                        // stored MyCube is compared with "MyCube" in quotes. Only that saved
                        // access point triggers wifiConnected.
                        if (wifiInfo.getSSID() != null && wifiInfo.getSSID().equals("\"" + UtilsSharedPreferences.getString(FTManagers.context, "cube_ap_ssid", "") + "\"")) {
                            wifiConnected(wifiInfo.getSSID());
                        }
                    }
                    break;
                case "ACTION_P2P_CONNECT_SUCCESS":
                    // The link status is written before the hook runs, so a subclass that reads
                    // the preference inside p2pLinkSucceed or p2pLinkFailed sees the new value.
                    UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_P2P_LINK_STATUS_KEY",true);
                    p2pLinkSucceed();
                    break;
                case "ACTION_P2P_CONNECT_FAIL":
                    UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_P2P_LINK_STATUS_KEY",false);
                    p2pLinkFailed();
                    break;
                case "ACTION_BLUETOOTH_CONNECT_SUCCESS":
                    // Bluetooth has only a success action here, so PHONE_BLUETOOTH_LINK_STATUS_KEY
                    // is only ever set to true by this receiver.
                    UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_BLUETOOTH_LINK_STATUS_KEY",true);
                    bluetoothLinkSucceed();
                    break;
                default:break;
            }
        }
    };

}
