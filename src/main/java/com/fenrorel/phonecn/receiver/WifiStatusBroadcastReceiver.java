/*
 * Reacts to Wi-Fi state broadcasts that carry WifiManager.EXTRA_NETWORK_INFO. Only the
 * DISCONNECTED state has an effect: it broadcasts "ACTION_P2P_CONNECT_FAIL" and resets
 * FTLinkManagers' P2P connection state, while every other state falls into an empty branch.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.fenrorel.Message.FTLinkManagers;

public class WifiStatusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // The extra is assumed present; a broadcast without it gives a null info and a
        // NullPointerException here.
        if (info.getState().equals(NetworkInfo.State.DISCONNECTED)){

            Intent intent2=new Intent("ACTION_P2P_CONNECT_FAIL");
            context.sendBroadcast(intent2);
            // Listeners receive the failure broadcast before the P2P state is reset.
            FTLinkManagers.resetP2PConnectionState();


        }else if (info.getState().equals(NetworkInfo.State.DISCONNECTING)){

        }else if (info.getState().equals(NetworkInfo.State.CONNECTED)){

        }else if (info.getState().equals(NetworkInfo.State.CONNECTING)){

        }else if (info.getState().equals(NetworkInfo.State.SUSPENDED)){

        }else if (info.getState().equals(NetworkInfo.State.UNKNOWN)){

        }
    }
}
