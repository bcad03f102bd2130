/*
 * Routes view creation to initWiFiView and provides a receiver for supplicant state changes, which
 * subclasses attach with wifiConnectRegister and detach with wifiConnectUnregister. While
 * attached, the receiver moves wifi_Value through a small handshake-tracking state machine and
 * logs each received state and each transition. Only the receiver reads or writes wifi_Value, so
 * its progress shows up only in the logs.
 */
package com.fenrorel.phonecn.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.view.View;

import com.fenrorel.nfc.util.LogUtil;

/**
 * wifi连接
 */

public abstract class BaseWiFiFragment extends BaseFragment
{
    private final static int SETTING_INIT_VALUE = 0;

    private final static int SETTING_FOUR_WAY_HANDSHAKE_VALUE = 1;

    private final static int SETTING_GROUP_HANDSHAKE_VALUE = 2;

    /**
     * Handshake progress: 0 is idle, 1 follows FOUR_WAY_HANDSHAKE and 2 follows GROUP_HANDSHAKE.
     * It returns to 0 on COMPLETED from 2 or on DISCONNECTED from 1.
     */
    private int wifi_Value = SETTING_INIT_VALUE;

    @Override
    protected View initView()
    {
        return initWiFiView();
    }


    protected void wifiConnectRegister()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // wifiConnectUnregister removes the receiver from this same mActivity.
        mActivity.registerReceiver(wifiConnectBroadcast, intentFilter);
    }

    protected void wifiConnectUnregister()
    {
        // Any exception, such as the one thrown when the receiver is not registered, is swallowed
        // so callers need not track whether they registered.
        try
        {
            mActivity.unregisterReceiver(wifiConnectBroadcast);
        } catch (Exception e)
        {
            
        }
    }
    private BroadcastReceiver wifiConnectBroadcast = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            switch (action)
            {

                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

                    intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -7);

                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    LogUtil.getInstance().d("FTphone_log_key_wifi_connect", "=== wifi_state= : " + state.toString().toLowerCase() + " --  wifi_Value =" + wifi_Value );
                    // Example: FOUR_WAY_HANDSHAKE at 0 gives 1, then GROUP_HANDSHAKE gives 2, then
                    // COMPLETED resets to 0. A GROUP_HANDSHAKE seen at 0 jumps straight to 2, and
                    // a state that matches no branch leaves the value unchanged.
                    if (wifi_Value == SETTING_INIT_VALUE && SupplicantState.FOUR_WAY_HANDSHAKE.equals(state)) {
                        LogUtil.getInstance().d("FTphone_log_key_wifi_connect", "FOUR_WAY_HANDSHAKE===  wifi_Value   : " + wifi_Value );
                        wifi_Value = SETTING_FOUR_WAY_HANDSHAKE_VALUE;
                    } else if ((wifi_Value == SETTING_INIT_VALUE||wifi_Value == SETTING_FOUR_WAY_HANDSHAKE_VALUE) && SupplicantState.GROUP_HANDSHAKE.equals(state)) {
                        LogUtil.getInstance().d("FTphone_log_key_wifi_connect", "===  wifi_Value   : " + wifi_Value );
                        wifi_Value = SETTING_GROUP_HANDSHAKE_VALUE;
                        LogUtil.getInstance().d("FTphone_log_key_wifi_connect", "四次握手成功  wifi_Value  : " + wifi_Value );
                    } else if (wifi_Value == SETTING_GROUP_HANDSHAKE_VALUE && SupplicantState.COMPLETED.equals(state)) {
                        LogUtil.getInstance().d("FTphone_log_key_wifi_connect","四次握手成功，接到连接信号才能算连接.");
                        wifi_Value = SETTING_INIT_VALUE;
                        LogUtil.getInstance().e("FTLinkBroadcastReceiver_COMPLETED", state.toString());
                    } else if (wifi_Value == SETTING_FOUR_WAY_HANDSHAKE_VALUE && SupplicantState.DISCONNECTED.equals(state)) {
                        wifi_Value = SETTING_INIT_VALUE;
                        LogUtil.getInstance().e("FTLinkBroadcastReceiver_DISCONNECTED", state.toString());
                    }
                    LogUtil.getInstance().e("FTLinkBroadcastReceiver", state.toString());
                    break;

            }
        }
    };

    protected abstract View initWiFiView();
}
