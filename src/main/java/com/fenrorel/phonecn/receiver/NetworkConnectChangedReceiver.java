/*
 * Reads connectivity state on each broadcast it receives. Below Lollipop it looks up the Wi-Fi and
 * mobile NetworkInfo by legacy type. On Lollipop and later it walks getAllNetworks() and fetches
 * each network's NetworkInfo.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private final static String TAG = "xujun";
    public static final String TAG1 = "NetworkConnectChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAllNetworks and getNetworkInfo(Network) need API 21, so older versions use the
        // type-based lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   //wifi
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //3g

        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = manager.getAllNetworks();

            // The null check keeps the loop from running without a network array.
            if (networks != null) {
                StringBuilder networkInfos = new StringBuilder();
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                }
            }
        }
    }
}
