/*
 * Hosts the gateway connection error screen. It registers itself with ActivityManager and adds the
 * error fragment only when none is there yet.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayWifiConnectErrorFragment;
import com.fenrorel.phonecn.utils.ActivityManager;

public class GatewayConnectErrorActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);//add activity

        // The empty-stack check, instead of a saved-state check, keeps the error fragment from
        // being added twice when the activity is recreated.
        if (FragmentUtil.isStackEmpty(getSupportFragmentManager())) {
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, GatewayWifiConnectErrorFragment.newInstance(), "GatewayWifiConnectError");
        }
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
