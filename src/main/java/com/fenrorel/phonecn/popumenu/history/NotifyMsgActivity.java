/*
 * Hosts the history screen by adding NotifySortFragment into layout_content. It registers itself
 * with ActivityManager, keeps the history title for every current fragment tag, and uses the
 * fragment back stack.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class NotifyMsgActivity extends BaseSettingItemActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, NotifySortFragment.newInstance(), "NotifySortFragment");
        }
    }

    @Override
    protected void onCurrentFragmentTag(String fragmentTag) {
        setTitleBarTitle(getString(R.string.history));
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
