/*
 * Lets the user pick a curtain motor's direction, normal or inverted, on a two-item wheel inside
 * the device settings screen. initView reads the device's "motor01" resource from the local
 * database and selects the matching wheel item. Each later wheel change is sent straight to the
 * device as the "direction" property through FTP2PCMD, with no save step.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceControlParameter;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.view.ArrayWheelAdapter;
import com.fenrorel.phonecn.view.OnWheelChangedListener;
import com.fenrorel.phonecn.view.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the wheel listener to send changes and the header-button listener to handle back
 * navigation.
 */
public class CurtainDirectionFragment extends BaseFragment implements OnWheelChangedListener ,DeviceSettingsActivity.OnDeviceSettingsButtonListener {
    private String deviceSN;
    private WheelView wheelview_curtain_direction;

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    @Override
    protected View initView() {
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);

        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        View fragmentView = View.inflate(mActivity, R.layout.layout_curtain_direction_fragment,null);
        // Array order fixes the mapping that onChanged relies on: index 0 is normal and index 1 is
        // inverted.
        String curtainDirection[] = {getString(R.string.normal), getString(R.string.inverted)};
        wheelview_curtain_direction = (WheelView) fragmentView.findViewById(R.id.wheelview_curtain_direction);
        ArrayWheelAdapter<String> curtainDirectionAdapter = new ArrayWheelAdapter<String>(getActivity(), curtainDirection);
        curtainDirectionAdapter.setCurrentItemInterface(wheelview_curtain_direction);
        wheelview_curtain_direction.setViewAdapter(curtainDirectionAdapter);
        wheelview_curtain_direction.setShadowColor(0,0,0);
        // Three visible rows give the two items some room to scroll.
        wheelview_curtain_direction.setVisibleItems(3);

        // The resource value is JSON text, and this method reads only its "direction" key.
        String value = DeviceDatabaseImpl.getResourceValueBySnAndresTypeID(deviceSN,"motor01");
        if(value!=null){
            try {
                JSONObject jsonObject = new JSONObject(value);
                // isNull is true both when "direction" is absent and when it is JSON null, and
                // both cases select normal.
                if(jsonObject.isNull("direction")){
                    wheelview_curtain_direction.setCurrentItem(0);
                }else {
                    String direction = jsonObject.getString("direction");
                    // Only the exact text "true" selects normal, and any other text selects
                    // inverted; on a JSONException no item is set here.
                    if(direction.equals("true")){
                        wheelview_curtain_direction.setCurrentItem(0);
                    }else{
                        wheelview_curtain_direction.setCurrentItem(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            wheelview_curtain_direction.setCurrentItem(0);
        }

        // Added only after the initial item is chosen, so restoring the stored direction does not
        // send a command.
        wheelview_curtain_direction.addChangingListener(this);
        return fragmentView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldPosition, int curPosition) {
        DeviceControlParameter deviceControlParameter = new DeviceControlParameter();
        deviceControlParameter.setResTypeID("motor01");
        deviceControlParameter.setDeviceSerialNumber(deviceSN);
        deviceControlParameter.setProperty("direction");
        // Position 0 sends "true" and position 1 sends "false", the same strings initView reads
        // back.
        if (curPosition == 0) {
            deviceControlParameter.setValue("true");
        } else {
            deviceControlParameter.setValue("false");
        }
        // Redraws the wheel so the selected item's look updates right away.
        wheelview_curtain_direction.invalidateWheel(false);
        FTP2PCMD.setDeviceControl(deviceControlParameter);
    }

    @Override
    public void clickSettingButton(View v) {
        // Handles only the back button, which returns to the device settings fragment for the same
        // device.
        if (v.getId() == R.id.device_setting_detail_back) {
            DeviceSettingsFragment deviceSettings = new DeviceSettingsFragment();
            deviceSettings.setDeviceSN(deviceSN);
            ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettings);
        }
    }

}
