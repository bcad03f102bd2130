/*
 * Hosts a DeviceSettingsFragment for the device named by the serial-number extra, under a title
 * bar that has a back control, an edit icon and a right-hand text. Each click on these three views
 * is passed unchanged to one registered listener, so the activity acts on none of them itself, not
 * even back. The listener is set through setOnDeviceSettingsButtonListener, and the public setters
 * show or hide the edit icon and right text and change the title.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.DeviceSettingsFragment;

public class DeviceSettingsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView settingBtn;
    private String deviceSn;
    private TextView settingTitle;
    private TextView textView_right;
    private DeviceSettingsFragment settingsFragment;
    /**
     * Only one listener is held, so a later registration replaces the earlier one; setting null
     * makes all three controls do nothing.
     */
    private OnDeviceSettingsButtonListener buttonListener;

    public void setOnDeviceSettingsButtonListener(OnDeviceSettingsButtonListener listener){
        buttonListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings_layout);
        findViewById(R.id.device_setting_detail_back).setOnClickListener(this);
        settingBtn = (ImageView) findViewById(R.id.setting_edit_icon_btn);
        settingBtn.setOnClickListener(this);
        settingTitle = (TextView) findViewById(R.id.device_setting_title_display);
        textView_right = (TextView) findViewById(R.id.textView_right);
        textView_right.setOnClickListener(this);
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this line would throw.
        deviceSn = getIntent().getExtras().getString("OOMI_DEVICE_SERIALNUMBER");
        settingsFragment = new DeviceSettingsFragment();
        // The serial number is given to the fragment before addFragment is called, so it is
        // already set when the fragment is attached.
        settingsFragment.setDeviceSN(deviceSn);
        addFragment(R.id.add_device_setting_fragment,settingsFragment);
    }

    @Override
    protected void reInitView() {

    }


    /**
     * GONE rather than INVISIBLE, so the hidden icon also gives up its space in the title bar.
     */
    public void setSettingBtn(boolean isShow){
        if(isShow){
            settingBtn.setVisibility(View.VISIBLE);
        }else {
            settingBtn.setVisibility(View.GONE);
        }

    }

    public void setSettingTitle(String deviceType){

        // A null title is ignored and the current text stays in place.
        if(settingTitle != null && deviceType !=null){
            settingTitle.setText(deviceType);
        }
    }

    public void showRightText(boolean isShow){
        if(isShow){
            textView_right.setVisibility(View.VISIBLE);
        }else {
            textView_right.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        // Clicks that arrive before any listener is registered are dropped.
        if(buttonListener != null){
            buttonListener.clickSettingButton(view);
        }
    }

    public interface OnDeviceSettingsButtonListener{

        void clickSettingButton(View view);

    }


}
