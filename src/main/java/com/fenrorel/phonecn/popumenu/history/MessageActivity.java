/*
 * Hosts the history screens: when created it registers itself with ActivityManager and places
 * HistoryFragment in layout_content, where HistoryFragment later adds detail fragments.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class MessageActivity extends BaseSettingItemActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, HistoryFragment.newInstance(), HistoryFragment.BS_TAG);

    }

    @Override
    protected void onCurrentFragmentTag(String currentTag) {
        // The title is the same history string whatever fragment tag is current.
        setTitleBarTitle(getString(R.string.history));
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        // Returns true, turning on the base class's fragment back-stack option for this screen.
        return true;
    }

}
