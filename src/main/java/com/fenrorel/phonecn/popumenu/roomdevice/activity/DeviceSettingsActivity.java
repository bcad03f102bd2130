/*
 * Hosts a device settings screen whose content is a DeviceSettingsFragment. onCreate stores the
 * DeviceAndRoomItemInfo from the launching intent in a DeviceRoomViewModel scoped to this
 * activity, then adds the fragment. Any fragment that asks the activity for that view model gets
 * the same instance. Clicks on the back button, edit icon and right-hand text are not handled
 * here; they are forwarded to the listener set through setOnDeviceSettingsButtonListener. A
 * receiver is registered in onCreate and unregistered in onDestroy, and it closes the screen when
 * an "ACTION_REMOVE_DEVICE" broadcast arrives.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.fragment.DeviceSettingsFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;

public class DeviceSettingsActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton settingBack;
    private ImageView settingBtn;
    private TextView settingTitle, textView_right;
    /**
     * Only one listener is held, so a later call replaces the earlier one. Clicks made before any
     * listener is set are dropped.
     */
    private OnDeviceSettingsButtonListener buttonListener;
    private DeviceSettingsFragment settingsFragment;
    private RemoveDeviceReceiver removeDeviceReceiver;

    /**
     * Receives every click from the three header views, so implementers must compare view.getId()
     * to tell them apart.
     */
    public interface OnDeviceSettingsButtonListener {
        void clickSettingButton(View view);
    }

    public void setOnDeviceSettingsButtonListener(OnDeviceSettingsButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    protected void reInitView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings_layout);

        settingBack = findViewById(R.id.device_setting_detail_back);
        settingBack.setOnClickListener(this);
        settingBtn = findViewById(R.id.setting_edit_icon_btn);
        settingBtn.setOnClickListener(this);
        settingTitle = findViewById(R.id.device_setting_title_display);
        textView_right = findViewById(R.id.textView_right);
        textView_right.setOnClickListener(this);

        // The info is stored before the fragment is created and added below, so the view model
        // already holds it when the fragment attaches.
        DeviceRoomViewModel deviceRoomViewModel = ViewModelProviders.of(this).get(DeviceRoomViewModel.class);
        DeviceAndRoomItemInfo info = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        deviceRoomViewModel.setDeviceAndRoomItemInfo(info);

        settingsFragment = new DeviceSettingsFragment();
        replaceFragment(R.id.add_device_setting_fragment, settingsFragment);

        //close this screen when the device is removed
        removeDeviceReceiver = new RemoveDeviceReceiver();
        // The filter and the check in onReceive use the same action string, so both must change
        // together.
        IntentFilter removeDeviceIntentFilter = new IntentFilter();
        removeDeviceIntentFilter.addAction("ACTION_REMOVE_DEVICE");
        registerReceiver(removeDeviceReceiver, removeDeviceIntentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate. Without it the receiver would outlive the
        // destroyed activity.
        unregisterReceiver(removeDeviceReceiver);
    }

    /**
     * Declared as an inner class, so finish() closes the enclosing activity.
     */
    class RemoveDeviceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_REMOVE_DEVICE".equals(action)){
                finish();
            }
        }
    }

    /**
     * This relies on onCreate having bound settingBtn. GONE also removes the icon from the layout,
     * which INVISIBLE would not.
     */
    public void setSettingBtn(boolean isDisplay) {
        if (isDisplay) {
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            settingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets callers run this before the views are bound. A null name leaves the
     * current title unchanged.
     */
    public void setSettingTitle(String deviceName) {
        if (settingTitle != null && deviceName != null) {
            settingTitle.setText(deviceName);
        }
    }

    /**
     * Unlike setSettingTitle there is no null check, so this must run after onCreate.
     */
    public void showRightText(boolean isDisplay) {
        if (isDisplay)
            textView_right.setVisibility(View.VISIBLE);
        else
            textView_right.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (buttonListener != null) {
            buttonListener.clickSettingButton(view);
        }
    }
}
