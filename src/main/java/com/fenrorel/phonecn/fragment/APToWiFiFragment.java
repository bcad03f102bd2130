/*
 * Guides the phone onto the device's access point and then moves to WiFiListFragment. The connect
 * button checks whether the phone is already on the SSID saved under "cube_ap_ssid". If it is, the
 * list opens at once. Otherwise a one-minute waiting dialog opens, and a background thread waits
 * two seconds and asks ConnectWifiImpl to join with the saved SSID and password. The receiver
 * registered in initData sets toConetionAP and hides the dialog when a connection-succeeded
 * broadcast names that SSID. The dialog's timeout listener reads flag and toConetionAP to open
 * either the list or the failure dialog. The receiver is unregistered on each exit path.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.ConnectWifiImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.APConnectFailedDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

/**
 * fragment for hint connect wifi
 */
public class APToWiFiFragment extends BaseFragment implements WiFiActivity.OnWifiBackClickListener, View.OnClickListener {

    private WiFiListFragment wiFiListFragment;
    private APConnectFailedDialog apConnectFailedDialog;
    /**
     * Set true by the worker thread just before the join attempt and cleared by the timeout
     * listener, so each attempt's outcome is acted on once.
     */
    private boolean flag = false;
    /**
     * Reset to false at the start of each attempt, and set true only when the receiver sees the
     * saved AP SSID.
     */
    private boolean toConetionAP = false;
    private ConnectWifiImpl connectWifi;
    private DialogUtils dialogUtils;
    private WifiBroadcast wifiBroadcast;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_wifi_splash_layout, null);
        view.findViewById(R.id.oomi_connect_wifi_btn).setOnClickListener(this);
        view.findViewById(R.id.oomi_change_wifi_btn).setOnClickListener(this);
        ((WiFiActivity) mActivity).setWifiTitle(getString(R.string.wifi_ap_to_wifi_title));
        ((WiFiActivity) mActivity).setOnWifiBackClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        wiFiListFragment = new WiFiListFragment();
        connectWifi = new ConnectWifiImpl();
        dialogUtils = DialogUtils.getInstance();
        wifiBroadcast = new WifiBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_WIFI_CONNECTION_SUCCEED");
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the shared FTManagers.context rather than the activity, so every
        // unregister must use that same context.
        FTManagers.context.registerReceiver(wifiBroadcast, intentFilter);
    }

    @Override
    public void wifiBack() {
        try {
            // unregisterReceiver throws when the receiver is not registered, which happens when a
            // success path has already removed it; the exception is ignored.
            FTManagers.context.unregisterReceiver(wifiBroadcast);
        }catch (Exception e){

        }

        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        try {
            FTManagers.context.unregisterReceiver(wifiBroadcast);
        }catch (Exception e){

        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oomi_connect_wifi_btn:
                connectionAp();
                break;
        }
    }

    /**
     * 连接到cube的ap
     */
    private void connectionAp() {
        if (isConnectCubeAP()) {
            // 已经连接上了 不用再连接了
            try {
                 FTManagers.context.unregisterReceiver(wifiBroadcast);
            }catch (Exception e){

            }

            apConnectFailedDialogDismiss();
            ((WiFiActivity) mActivity).replaceFragment(R.id.add_wifi_fragment, wiFiListFragment);
        } else {
            // 1000 * 60 = 60,000 ms, the longest the waiting dialog stays before its timeout
            // listener runs.
            dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, 1000 * 60);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A two-second pause before the join request; an interruption is only
                        // logged, and the attempt goes on.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    flag = true;
                    toConetionAP = false;
                    connectWifi.oomiConnectWifi2(UtilsSharedPreferences.getString(FTManagers.context, "cube_ap_ssid", ""), UtilsSharedPreferences.getString(FTManagers.context, "cube_ap_pw", ""));
                }
            }).start();
            // flag gates both branches. If the listener runs before the worker thread sets flag,
            // neither branch runs and nothing is shown.
            dialogUtils.setOnTimeOutListener(new DialogUtils.OnTimeOutListener() {
                @Override
                public void onTimeOut() {
                    // Success needs both flags, for example flag true and toConetionAP true, which
                    // opens the list. flag true with toConetionAP false shows the failure dialog.
                    if (toConetionAP && flag) {
                        flag = false;
                        try {
                            FTManagers.context.unregisterReceiver(wifiBroadcast);
                        }catch (Exception e){

                        }
                        apConnectFailedDialogDismiss();
                        ((WiFiActivity) mActivity).replaceFragment(R.id.add_wifi_fragment, wiFiListFragment);
                    } else if (flag) {
                        flag = false;
                        apConnectFailedDialogShow();
                    }
                }
            });
        }
    }

    // 当前是否连接的是cube的ap
    private boolean isConnectCubeAP() {
        FTWifiHelper instance = FTWifiHelper.getInstance(FTManagers.context);
        if (instance.isConnectWifi()) {
            String connectedSSID = instance.getConnectedSSID();
            // An exact match against the saved SSID is used here, while the receiver uses
            // contains, because WifiInfo.getSSID usually wraps the name in quotes.
            if (connectedSSID.equals(UtilsSharedPreferences.getString(FTManagers.context, "cube_ap_ssid", ""))) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    private void apConnectFailedDialogShow() {
        apConnectFailedDialog = new APConnectFailedDialog();
        apConnectFailedDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    private void apConnectFailedDialogDismiss() {
        try {
            // Dismisses only a dialog that is on screen, then drops the reference. Errors from
            // dismissing after the state is saved are swallowed.
            if (apConnectFailedDialog != null && apConnectFailedDialog.isVisible()) {
                apConnectFailedDialog.dismiss();
                apConnectFailedDialog = null;
            }
        } catch (Exception e) {
        }
    }

    private class WifiBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_WIFI_CONNECTION_SUCCEED":
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo  = wifiManager.getConnectionInfo();
                    LogUtil.getInstance().d("FTphone_log_key_WiFiLink_Status", "Wi-Fi连接成功 wifiInfo.getSSID : " +  wifiInfo.getSSID());
                    // contains rather than equals, since the SSID from WifiInfo usually comes
                    // wrapped in double quotes.
                    if(wifiInfo.getSSID()!=null&&wifiInfo.getSSID().contains(UtilsSharedPreferences.getString(FTManagers.context, "cube_ap_ssid", ""))){
                        toConetionAP = true;
                        // Hiding the dialog here ends the wait early, before the one-minute
                        // timeout.
                        dialogUtils.hideOomiDialogTimeOut();
                    }
                    break;
            }

        }

    }
}
