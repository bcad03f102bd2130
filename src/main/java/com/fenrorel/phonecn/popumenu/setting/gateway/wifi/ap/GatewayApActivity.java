/*
 * Hosts the access-point fix flow by starting FixByUseApFragment on a fragment back stack. It also
 * calls GlobalNetWorkUtil.removeNetWorkView on this activity.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.network.GlobalNetWorkUtil;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class GatewayApActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalNetWorkUtil.removeNetWorkView(this);
        // Only on first creation: on a recreate the fragment manager puts back its own fragments,
        // so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityManager.finishActivity();
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, FixByUseApFragment.newInstance(), FixByUseApFragment.BS_TAG);
        }
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
