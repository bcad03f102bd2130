/*
 * Hosts the settings list. After the base activity builds the title bar, it registers itself with
 * ActivityManager and pushes SettingsFragment as the first back stack entry.
 */
package com.fenrorel.phonecn.popumenu.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ActivityManager;

public class SettingsActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        FragmentManager manager = getSupportFragmentManager();
        // A recreated activity already has the fragment on its restored stack, so the push happens
        // only when the stack is empty.
        if (FragmentUtil.isStackEmpty(manager)) {
            FragmentUtil.addFragmentBackStack(manager, R.id.layout_content, SettingsFragment.newInstance(), SettingsFragment.BS_TAG);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Makes back finish the activity once only the root entry remains.
     */
    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
