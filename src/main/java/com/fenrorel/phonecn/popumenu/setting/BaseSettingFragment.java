package com.fenrorel.phonecn.popumenu.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.fenrorel.phonecn.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragments shown in a BaseSettingItemActivity's layout_content. The title bar belongs
 * to the activity, which sets the title from the back-stack tag (FragmentTitleHelper). Receivers
 * registered through registerBroadcast live until the fragment is destroyed.
 */
public abstract class BaseSettingFragment extends BaseFragment {

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    protected void registerBroadcast(BroadcastReceiver receiver, IntentFilter intentFilter) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
        receivers.add(receiver);
    }

    @Override
    public void onDestroy() {
        Context context = getContext();
        if (context != null) {
            for (BroadcastReceiver receiver : receivers) {
                context.unregisterReceiver(receiver);
            }
        }
        receivers.clear();
        super.onDestroy();
    }
}
