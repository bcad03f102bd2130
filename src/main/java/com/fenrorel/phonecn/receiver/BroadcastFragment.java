/*
 * Registers this app's broadcast receivers with the host activity when the fragment is created and
 * unregisters them when it is destroyed. onCreate calls registerReceiver once for each receiver.
 * Each call records its receiver in lists, and onDestroy walks that list to undo every
 * registration. The receivers live only as long as this fragment does.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenrorel.nfc.util.FTLogUtil;

import java.util.ArrayList;
import java.util.List;

public class BroadcastFragment extends Fragment {

    /**
     * The receiver objects are created with the fragment, so the same instances that get
     * registered are the ones later passed to unregisterReceiver.
     */
    private WifiStatusBroadcastReceiver wifiBroadcastReceiver = new WifiStatusBroadcastReceiver();
    private NetworkConnectChangedReceiver wifiReceiver = new NetworkConnectChangedReceiver();
    private InstallBroadcast installBroadcast = new InstallBroadcast();
    private GLocationReceiver gLocationReceiver = new GLocationReceiver();
    /**
     * Holds each receiver after registration, in the order registered; onDestroy unregisters from
     * this list.
     */
    private List<BroadcastReceiver> lists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FTLogUtil.getInstance().d("BroadcastFragment", "===================Broadcast======================");

        registerReceiver(wifiBroadcastReceiver, WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // 4. 升级安装失败  广播
        registerReceiver(installBroadcast, "ACTION_OOMI_SYSTEM_DOWNLOAD_FAILED", "ACTION_OOMI_SYSTEM_INSTALL_FAILED");
        // 5. 地图发送的定位
        registerReceiver(gLocationReceiver, "ACTION_LOCATION");
    }

    /**
     * All given actions go into one IntentFilter, so one receiver can serve several actions; the
     * install receiver, for example, gets both failure actions through a single call.
     */
    public void registerReceiver(BroadcastReceiver broadcastReceiver, String... action) {
        IntentFilter filter = new IntentFilter();
        for (String s : action) {
            filter.addAction(s);
        }

        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        // The system's own broadcasts, such as the Wi-Fi state, still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // getActivity() must be non-null here, which holds when this is called from onCreate
            // of an attached fragment.
            getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, filter);
        }

        // Recorded only after registration succeeds, so onDestroy never tries to unregister a
        // receiver that was never registered by this method.
        lists.add(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each unregister has its own try, so an exception on one receiver (unregisterReceiver
        // throws IllegalArgumentException for a receiver not registered) does not skip the rest.
        for (int i = 0; i < lists.size(); i++) {
            try {
                getActivity().unregisterReceiver(lists.get(i));
            } catch (Exception e) {
            }
        }
        // Cleared so a later pass over the list finds nothing left to unregister.
        lists.clear();
    }
}
