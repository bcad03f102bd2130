/*
 * Hosts the deputy-control setup pages. onCreate registers the activity with ActivityManager and
 * puts the DeviceAndRoomItemInfo from the launching intent into the activity-scoped
 * DeviceRoomViewModel. It then adds ControlButtonChooseFragment as the first page. Both fragments
 * get this same view model through ViewModelProviders.of(activity), and the title bar follows the
 * current back-stack tag.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.secondary;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentTitleHelper;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

/**
 * function: 子控设置页
 */
public class SecondaryControlSettingActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // The view model must be filled before the first fragment is added, because that fragment
        // reads the device from it when its view is created.
        DeviceRoomViewModel deviceRoomViewModel = ViewModelProviders.of(this).get(DeviceRoomViewModel.class);
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        deviceRoomViewModel.setDeviceAndRoomItemInfo(deviceAndRoomItemInfo);
        FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content,
                ControlButtonChooseFragment.newInstance(), ControlButtonChooseFragment.BS_TAG);
    }

    @Override
    protected void onCurrentFragmentTag(String backStackTag) {
        // Each page's BS_TAG is mapped to a title resource by FragmentTitleHelper.
        setTitleBarTitle(getString(FragmentTitleHelper.getTitleRes(backStackTag)));
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
