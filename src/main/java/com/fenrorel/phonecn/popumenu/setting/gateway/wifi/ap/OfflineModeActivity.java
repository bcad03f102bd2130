/*
 * Hosts the offline-mode help, adding its fragment once on first creation. Every fragment change
 * sets the same title.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class OfflineModeActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, OfflineModeFragment.newInstance(), OfflineModeFragment.BS_TAG);
        }
    }

    @Override
    protected void onCurrentFragmentTag(String currentTag) {
        setTitleBarTitle(getString(R.string.wifi_ap_to_wifi_title));
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
