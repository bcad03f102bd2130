/*
 * Shows five air-conditioner preset buttons inside DeviceSettingsActivity, and each button opens a
 * bundled HTML page for infrared learning. The page receives the preset number together with the
 * device's sn and model and the saved language. setDevRs must be called before any button is
 * tapped, because the URL reads from it. The activity's back button returns to
 * DeviceSettingsFragment.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.util.UtilsSharedPreferences;

import org.apache.cordova.ftbasicfunction.DestinationActivity;

public class ACPresetModesFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, View.OnClickListener {

    private DeviceInfo devRs;

    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }

    @Override
    protected View initView() {
        ((DeviceSettingsActivity) mActivity).setSettingTitle("");
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        View view = View.inflate(mActivity, R.layout.fragment_ac_preset_modes, null);
        RelativeLayout layoutOnOff = view.findViewById(R.id.layout_on_off);
        RelativeLayout layoutEnergySaver = view.findViewById(R.id.layout_energy_saver);
        RelativeLayout layoutStrongCool = view.findViewById(R.id.layout_strong_cool);
        RelativeLayout layoutCool = view.findViewById(R.id.layout_cool);
        RelativeLayout layoutWarm = view.findViewById(R.id.layout_warm);
        // The fragment handles all five layouts in one listener, which tells them apart by view
        // id.
        layoutOnOff.setOnClickListener(this);
        layoutEnergySaver.setOnClickListener(this);
        layoutStrongCool.setOnClickListener(this);
        layoutCool.setOnClickListener(this);
        layoutWarm.setOnClickListener(this);
        return view;
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The layouts map to the preset numbers "1" to "5" in the order on/off, energy saver,
        // strong cool, cool, warm. Any other view id keeps the empty default.
        String mode = "";
        switch (v.getId()) {
            case R.id.layout_on_off:
                mode = "1";
                break;
            case R.id.layout_energy_saver:
                mode = "2";
                break;
            case R.id.layout_strong_cool:
                mode = "3";
                break;
            case R.id.layout_cool:
                mode = "4";
                break;
            case R.id.layout_warm:
                mode = "5";
                break;
        }
        // For example, tapping strong cool gives a URL ending in
        // "#mode=3&sn=<sn>&language=<language>&model=<model>".
        startACLearnIRActivity(mode, UtilsSharedPreferences.getLanguage());
    }

    private void startACLearnIRActivity(String mode, String language) {
        // The parameters go after "#" as a fragment, which the page reads on its own side rather
        // than as a query string.
        String url = "www/IRWidget/AirCondition/index.html"
                + "#mode=" + mode
                + "&sn=" + devRs.getSn()
                + "&language=" + language
                + "&model=" + devRs.getModel();
        DestinationActivity.openFullHTMLPage(getActivity(), url);
    }

    private void toDeviceSettingsFragment() {
        // A new settings fragment is built each time and replaces this one in the activity
        // container.
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, fragment);
    }
}
