/*
 * Registers four app broadcast receivers on a given context and later removes them. Each receiver
 * is created once per BroadcastRegister and kept in a field, so unregister hands Android the same
 * instances that register used; register must therefore have run on the same context first. Every
 * registration goes through registerNotExported, which picks the flagged or unflagged
 * registerReceiver call by API level.
 */
package com.fenrorel.phonecn.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.ezopenlibrary.EzvizBroadcastReceiver;
import com.fenrorel.phonecn.receiver.LauncherPopupReceiver;
import com.fenrorel.phonecn.receiver.P2PLinkBroadcastReceiver;
import com.fenrorel.phonecn.receiver.PushRegisterBroadCast;

public class BroadcastRegister {
    /**
     * Field instances rather than per-call objects, because unregisterReceiver matches by receiver
     * identity.
     */
    private P2PLinkBroadcastReceiver p2PLinkBroadcastReceiver = new P2PLinkBroadcastReceiver();
    private LauncherPopupReceiver launcherPopupReceiver = new LauncherPopupReceiver();
    private EzvizBroadcastReceiver ezvizBroadcastReceiver = new EzvizBroadcastReceiver();
    private PushRegisterBroadCast pushRegisterBroadCast = new PushRegisterBroadCast();

    public void register(Context base) {
        register_p2PLinkBroadcastReceiver(base);
        register_launcherPopupReceiver(base);
        register_ezvizBroadcastReceiver(base);
        register_pushRegisterBroadCast(base);
    }

    //---------------- 注册广播 ----------------

    private void register_p2PLinkBroadcastReceiver(Context base) {
        IntentFilter intentFilter = new IntentFilter();
        // Custom action strings; senders must use exactly these strings for the filter to match.
        intentFilter.addAction("ACTION_WIFI_CONNECT_FENROREL");
        intentFilter.addAction("ACTION_LINK_MESSAGE");
        registerNotExported(base, p2PLinkBroadcastReceiver, intentFilter);
    }

    private void register_launcherPopupReceiver(Context base) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_AUTOMATION_ALERT_POPUP");
        intentFilter.addAction("com.fenrorel.ACTION_NOTI_CUSTOMCONTENT_DIALOG");
        intentFilter.addAction("ACTION_WATERSENSOR_DETECTED");
        registerNotExported(base, launcherPopupReceiver, intentFilter);
    }

    private void register_ezvizBroadcastReceiver(Context base){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        intentFilter.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION");
        // A system connectivity action is listed next to the two com.videogo actions, so this
        // receiver also hears network changes.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerNotExported(base, ezvizBroadcastReceiver, intentFilter);
    }

    private void register_pushRegisterBroadCast (Context base){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PUSH_REGISTER");
        intentFilter.addAction("ACTION_RECEIVE_PUSH");
        registerNotExported(base, pushRegisterBroadCast, intentFilter);
    }

    /**
     * From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED so other apps
     * cannot deliver to it; older versions use the two-argument call, which has no such flag.
     */
    private static void registerNotExported(Context base, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            base.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            base.registerReceiver(receiver, filter);
        }
    }

    //---------------- 解除注册广播 ----------------

    public void unregister(Context base){
        unregister_p2pLinkBroadcastReceiver(base);
        unregister_launcherPopupReceiver(base);
        unregister_ezvizBroadcastReceiver(base);
        unregister_pushRegisterBroadCast(base);
    }

    private void unregister_p2pLinkBroadcastReceiver(Context base){
        base.unregisterReceiver(p2PLinkBroadcastReceiver);
    }

    private void unregister_launcherPopupReceiver(Context base){
        base.unregisterReceiver(launcherPopupReceiver);
    }

    private void unregister_ezvizBroadcastReceiver(Context base){
        base.unregisterReceiver(ezvizBroadcastReceiver);
    }
    private void unregister_pushRegisterBroadCast(Context base){
        base.unregisterReceiver(pushRegisterBroadCast);
    }
  }
