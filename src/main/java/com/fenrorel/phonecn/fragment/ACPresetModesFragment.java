/*
 * Shows five preset air-conditioner modes inside DeviceSettingsActivity and opens a web page for
 * the mode the user taps. initView takes over the host activity's title, settings button and
 * button listener, so the host's back press reaches clickSettingButton, which returns to
 * DeviceSettingsFragment with the same serial. A tap is turned into a mode number and sent,
 * together with the serial, the saved language and the device model, as URL fragment parameters to
 * DestinationActivity. setDeviceSN must be called before the fragment is used, because every tap
 * and the back path read deviceSN.
 */
package com.fenrorel.phonecn.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.TeachAcOffDialog;
import com.fenrorel.util.UtilsSharedPreferences;

import org.apache.cordova.ftbasicfunction.DestinationActivity;

public class ACPresetModesFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, View.OnClickListener {

    private String deviceSN;
    public void setDeviceSN(String sn){this.deviceSN = sn;}

    @Override
    protected View initView() {
        ((DeviceSettingsActivity)mActivity).setSettingTitle("");
        ((DeviceSettingsActivity)mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity)mActivity).setOnDeviceSettingsButtonListener(this);

        View view = View.inflate(mActivity, R.layout.fragment_ac_preset_modes, null);
        RelativeLayout onOff = (RelativeLayout)view.findViewById(R.id.layout_on_off);
        onOff.setOnClickListener(this);
        RelativeLayout energySaver = (RelativeLayout)view.findViewById(R.id.layout_energy_saver);
        energySaver.setOnClickListener(this);
        RelativeLayout strongCool = (RelativeLayout)view.findViewById(R.id.layout_strong_cool);
        strongCool.setOnClickListener(this);
        RelativeLayout cool = (RelativeLayout)view.findViewById(R.id.layout_cool);
        cool.setOnClickListener(this);
        RelativeLayout warm = (RelativeLayout)view.findViewById(R.id.layout_warm);
        warm.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // If the clicked id matches no case, mode stays empty and the page still opens, with
        // "mode=" carrying no value.
        String mode = "";
        switch (view.getId()){
            // Layouts map to mode numbers in display order: on/off 1, energy saver 2, strong cool
            // 3, cool 4, warm 5.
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
         startACLearnIRActivity(mode,deviceSN,UtilsSharedPreferences.getLanguage());
    }

    @Override
    public void clickSettingButton(View v) {
        // Only the back control is handled, and it swaps this fragment out for the settings list
        // in the same container.
        if(v.getId() == R.id.device_setting_detail_back){
            DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
            deviceSettingsFragment.setDeviceSN(deviceSN);
            ((DeviceSettingsActivity)mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettingsFragment);
        }
    }

    private void showTeachAcOffDialog(){
        TeachAcOffDialog dialog = new TeachAcOffDialog();
        dialog.setSn(deviceSN);
        dialog.show(getFragmentManager(),null);
    }

    private void startACLearnIRActivity(String mode, String sn, String language) {
        Intent intent = new Intent(getActivity(), DestinationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For mode "3", serial "A1" and language "en" this yields
        // www/IRWidget/AirCondition/index.html#mode=3&sn=A1&language=en&model= followed by the
        // model stored for "A1".
        intent.putExtra("myurl",
                "www/IRWidget/AirCondition"+ "/index.html" + "#mode=" + mode + "&sn=" + sn + "&language="+ language +"&model=" + DeviceDatabaseImpl.getDeviceInfo(sn).getModel());
        getActivity().startActivity(intent);
    }

}
