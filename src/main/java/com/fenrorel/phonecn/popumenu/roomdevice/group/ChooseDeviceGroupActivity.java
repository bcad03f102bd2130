/*
 * Settings screen for choosing a device group type. It registers itself with ActivityManager and
 * opens DeviceGroupTypeChooseFragment under the tag "DeviceGroupTypeChooseFragment". The title bar
 * text comes from the tag of whichever fragment is current.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentTitleHelper;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

/**
 * Description，设备分组设置
 */
public class ChooseDeviceGroupActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // The tag given here is the one onCurrentFragmentTag later turns into the title text
        // through FragmentTitleHelper.
        FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, DeviceGroupTypeChooseFragment.newInstance(), "DeviceGroupTypeChooseFragment");
    }

    /**
     * 标题由fragment 决定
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
