/*
 * Gives one device-settings action: tapping the rescan text sends a control command that sets the
 * "position" property to "true" on the device's "motor01" resource. The device is identified by
 * deviceSN, which must be set before the view is used. The back button rebuilds
 * DeviceSettingsFragment with the same serial number.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.utils.FastClickUtils;

public class RescanCurtainFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener,View.OnClickListener {
    private String deviceSN;

    /**
     * Must be called before the fragment is shown; both onClick and the back navigation read this
     * value.
     */
    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    @Override
    protected View initView() {
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity)mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity)mActivity).setOnDeviceSettingsButtonListener(this);
        View view = View.inflate(mActivity, R.layout.fragment_rescan_curtain, null);
        TextView scan= (TextView) view.findViewById(R.id.tv_rescan_endpoints);
        scan.setOnClickListener(this);
        return view;
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()){
            case R.id.device_setting_detail_back:
                DeviceSettingsFragment fragment = new DeviceSettingsFragment();
                fragment.setDeviceSN(deviceSN);
                ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment,fragment);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which FastClickUtils.isFastLongTimeClick reports true are ignored, so rapid
        // repeat taps do not send repeated commands.
        if (!FastClickUtils.isFastLongTimeClick()) {
            String resIDBySnAndResTypeID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "motor01");
            // An empty resource ID means no "motor01" resource is stored for this serial number,
            // so no command is sent.
            if (!resIDBySnAndResTypeID.isEmpty()){
                DeviceControlParameter deviceControlParameter = new DeviceControlParameter();
                deviceControlParameter.setResID(resIDBySnAndResTypeID);
                deviceControlParameter.setDeviceSerialNumber(deviceSN);
                deviceControlParameter.setProperty("position");
                deviceControlParameter.setValue("true");
                FTP2PCMD.setDeviceControl(deviceControlParameter);
            }
        }
    }
}
