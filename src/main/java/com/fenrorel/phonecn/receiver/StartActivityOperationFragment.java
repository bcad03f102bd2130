/*
 * A support fragment that, on creation, registers an inner receiver on its host activity for the
 * two bind-result actions and unregisters it when destroyed. The receiver first checks that the
 * host StartActivity is still alive. On the success action it only prints a line to standard
 * output, and the error action passes the check but does nothing.
 */
package com.fenrorel.phonecn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenrorel.phonecn.init.StartActivity;

public class StartActivityOperationFragment extends Fragment {

    public static final String ACTION_BINDERSULT_ERROR = "ACTION_BINDERSULT_ERROR";// 百度绑定错误
    public static final String ACTION_BINDERSULT_SUCCEED = "ACTION_BINDERSULT_SUCCEED";// 百度绑定成功

    private BindresultsReceiver bindresultsReceiver = new BindresultsReceiver();
    private StartActivity startActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a StartActivity; any other activity makes this cast throw
        // ClassCastException.
        startActivity = (StartActivity) getActivity();
        registerReceiver(bindresultsReceiver, ACTION_BINDERSULT_SUCCEED, ACTION_BINDERSULT_ERROR);
    }

    /**
     * Registers on the activity's context rather than the fragment, so onDestroy must unregister
     * through the same activity.
     */
    private void registerReceiver(BroadcastReceiver broadcastReceiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and any such exception is swallowed here.
        try {
            getActivity().unregisterReceiver(bindresultsReceiver);
        } catch (Exception e) {
        }

    }

    public class BindresultsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Activity.isDestroyed requires API 17 or later.
            if (startActivity != null && startActivity.isFinishing() == false && startActivity.isDestroyed() == false) {
                if (ACTION_BINDERSULT_SUCCEED.equals(intent.getAction())) {
                    System.out.println("广播 百度绑定--断开");
                }
            }

        }
    }
}
