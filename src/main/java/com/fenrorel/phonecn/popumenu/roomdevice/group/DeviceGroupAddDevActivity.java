/*
 * Settings screen hosting DeviceGroupAddDevFragment for adding devices to a group. It registers
 * itself with ActivityManager and takes its title from the tag of the current fragment.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentTitleHelper;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class DeviceGroupAddDevActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // On recreation the fragment manager restores the fragment it already had, so the fragment
        // is added only on first creation to avoid a second copy.
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, DeviceGroupAddDevFragment.newInstance(), "DeviceGroupAddDevFragment");
        }
    }

    /**
     * 标题位置有 fragment 决定
     */
    @Override
    protected void onCurrentFragmentTag(String tag) {
        setTitleBarTitle(getString(FragmentTitleHelper.getTitleRes(tag)));
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
