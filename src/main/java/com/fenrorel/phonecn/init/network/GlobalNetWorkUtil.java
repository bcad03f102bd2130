/*
 * Static helpers for checking, reporting and displaying whether the configured server can be
 * reached. sendNetWorkResults broadcasts a boolean result through the application context, and
 * getNetworkResults reads it back from a received intent. checkNetWork finds the banner layout in
 * an activity, tests the server address asynchronously, and shows the banner only when the test
 * fails; tapping the banner opens the network guide screen. hideNetWorkView and removeNetWorkView
 * drop that banner by hiding it or detaching it. The three view helpers do nothing for a null
 * activity or one whose layout has no banner.
 */
package com.fenrorel.phonecn.init.network;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.MyPhoneApplication;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.util.UtilsSharedPreferences;

public class GlobalNetWorkUtil {
    public static final String TAG = "GlobalNetWorkUtil";
    /**
     * The sender and the receiver must both use these exact constants, or getNetworkResults will
     * not recognise the intent.
     */
    public static final String ACTION_NETWORK_RESULTS = "ACTION_HEARTBEAT_RESULTS";
    public static final String EXTRA_NETWORK_RESULTS = "EXTRA_HEARTBEAT_RESULTS";

    public static void sendNetWorkResults(boolean isSuccess){
        FTLogUtil.getInstance().d("NETWORK_MODULE", "sendNetWorkResults");
        Intent intent = new Intent(ACTION_NETWORK_RESULTS);
        intent.putExtra(EXTRA_NETWORK_RESULTS, isSuccess); // 添加布尔值数据
        MyPhoneApplication.getContext().sendBroadcast(intent);
    }

    public static boolean getNetworkResults(Intent intent){
        FTLogUtil.getInstance().d("NETWORK_MODULE", "getNetworkResults");
        if (ACTION_NETWORK_RESULTS.equals(intent.getAction())) {
            // 获取布尔值数据
            boolean booleanData = intent.getBooleanExtra(EXTRA_NETWORK_RESULTS, false); // 第二个参数为默认值

            return booleanData;
        }else {
            // An unrelated action returns false, so a caller cannot tell a failed result from a
            // broadcast that is not this one.
            return false;
        }
    }

    public static void hideNetWorkView(Activity activity) {
        if (activity != null) {
            ConstraintLayout constraintLayout = activity.findViewById(R.id.check_network_layout);
            if (constraintLayout != null) {
                FTLogUtil.getInstance().d("NETWORK_MODULE", activity.getClass().getName() + ":hideNetWorkView");
                constraintLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void removeNetWorkView(Activity activity) {
        if (activity != null) {
            ConstraintLayout constraintLayout = activity.findViewById(R.id.check_network_layout);
            if (constraintLayout != null) {
                FTLogUtil.getInstance().d("NETWORK_MODULE", activity.getClass().getName() + ":hideNetWorkView");
                // Detaching, unlike hiding, means a later findViewById cannot find the banner, so
                // checkNetWork on this activity will only log that the view is missing.
                ViewParent parent = constraintLayout.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(constraintLayout);
                }
            }
        }
    }

    public static void checkNetWork(Activity activity) {
        if (activity == null){
            return;
        }
        FTLogUtil.getInstance().d("NETWORK_MODULE", activity.getClass().getName() + ":checkNetWork");
        ConstraintLayout constraintLayout = activity.findViewById(R.id.check_network_layout);
        if (constraintLayout != null){
            // The callback sets visibility both ways, so a later successful check hides a banner
            // that an earlier failure showed.
            NetworkUtils.asynCheckNetwork(UtilsSharedPreferences.getServerAddress(activity), isConnected -> {
                FTLogUtil.getInstance().d("NETWORK_MODULE", activity.getClass().getName() + "checkNetwork :"+isConnected);
                constraintLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
                // The click listener is replaced on every check, so only one guide launcher stays
                // attached.
                constraintLayout.setOnClickListener(v -> ActivityIntent.startActivity(activity,
                        NetworkGuideActivity.class));
            });
        } else {
            FTLogUtil.getInstance().d("NETWORK_MODULE", activity.getClass().getName() + "no checkNetwork view");
        }
    }
}
