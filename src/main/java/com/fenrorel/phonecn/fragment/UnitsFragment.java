/*
 * Shows the temperature unit as an icon that switches between the tem_f and tem_c images and keeps
 * the choice in UtilsSharedPreferences. It also holds a hidden tap sequence on two rows that opens
 * ModifyCubeURLActivity. initView wires the views and registers with SettingsActivity for its back
 * button, onResume reloads the stored unit so the icon matches it, and onClick changes the icon,
 * the flag and the stored value together. The back button swaps in a new SettingFragment.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ModifyCubeURLActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.ChangeTemperatureDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.util.UtilsSharedPreferences;

public class UnitsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener, SettingsActivity.OnSettingsButtonListener {
    private SwitchButton temperatureButton;
    private ChangeTemperatureDialog temperatureDialog;
    /**
     * True shows the tem_f icon and false the tem_c icon; matches the stored temperature status
     * after each onResume.
     */
    public  boolean isChanged=false;
    //点击次数
    private int index_1 = 0;
    /**
     * index_2 counts power-row taps made while index_1 is exactly 7; both go back to 0 only when
     * the sequence completes.
     */
    private int index_2 = 0;
    private RelativeLayout powerBtn;
    private RelativeLayout qualityBtn;

    private ImageView btn;
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_units_layout, null);
        temperatureButton = (SwitchButton) view.findViewById(R.id.item_unit_btn);
        temperatureButton.setBackColorRes(R.color.custom_back_color);
        temperatureButton.setThumbColorRes(R.color.custom_thumb_color);
        temperatureButton.setOnCheckedChangeListener(this);


        btn= (ImageView) view.findViewById(R.id.menu_unit_tem);
        btn.setOnClickListener(this);

        ((SettingsActivity)mActivity).setOnSettingsButtonListener(this);

        powerBtn = (RelativeLayout) view.findViewById(R.id.unit_power);
        powerBtn.setOnClickListener(this);
        qualityBtn= (RelativeLayout) view.findViewById(R.id.unit_quality);
        qualityBtn.setOnClickListener(this);
        return view;
    }
    @Override
    protected void initData() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a value stored elsewhere is shown before the user taps.
        isChanged= UtilsSharedPreferences.getTemperatureStatus();
        btn.setImageResource(isChanged?R.mipmap.tem_f:R.mipmap.tem_c);
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_unit_tem:
                // The icon is chosen from the old value before the flip: with isChanged false the
                // tem_f image is shown, then the flag becomes true and true is saved.
                btn.setImageResource(isChanged?R.mipmap.tem_c:R.mipmap.tem_f);
                isChanged=!isChanged;
                UtilsSharedPreferences.saveTemperatureStatus(isChanged);
                break;
            case R.id.unit_power:
                // Seven taps on the quality row followed by seven taps on the power row open
                // ModifyCubeURLActivity; power taps made before index_1 reaches 7 do not count.
                if(index_1 == 7){
                    index_2 ++;
                    if(index_2 == 7){
                        index_1 = 0;
                        index_2 = 0;
                        ActivityIntent.startActivitys(mActivity, ModifyCubeURLActivity.class);
                    }
                }
                break;
            case R.id.unit_quality:
                index_1++;
                break;
        }
    }
    /**
     * Shows a ChangeTemperatureDialog whose OK button does the same icon, flag and preference
     * toggle as tapping the icon, and whose cancel button only closes it; the listener is attached
     * after show().
     */
    private void  showTemperatureDialog(){

        ChangeTemperatureDialog.OnButtonClickListener listener = new ChangeTemperatureDialog.OnButtonClickListener() {
            @Override
            public void clickButton(View view) {
                switch (view.getId()){
                    case R.id.temperature_cancel_dialog:
                        dismissDialog();
                        break;
                    case R.id.temperature_ok_dialog:
                        btn.setImageResource(isChanged?R.mipmap.tem_c:R.mipmap.tem_f);
                        isChanged=!isChanged;
                        UtilsSharedPreferences.saveTemperatureStatus(isChanged);
                        dismissDialog();
                        break;
                    default:
                        break;
                }
            }
        };
        temperatureDialog = new ChangeTemperatureDialog();
        temperatureDialog.show(getFragmentManager(),0 + "");
        temperatureDialog.setOnClickButtonListener(listener);
    }
    private void dismissDialog() {
        // Dismisses only when a dialog has been created and is not hidden.
        if (temperatureDialog != null && !temperatureDialog.isHidden()) {
            temperatureDialog.dismiss();
        }
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()){
            case R.id.settings_back:
                // A new SettingFragment is built each time instead of the instance cached by
                // SettingFragmentFactory.
                SettingFragment fragment = new SettingFragment();
                ((SettingsActivity)mActivity).replaceFragment(R.id.add_setting_fragment,fragment);
                break;

        }

    }

}
