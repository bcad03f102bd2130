/*
 * Shows the add-device screen with three tiles. Each tile's container is sized to a square one
 * third of the screen width. A click marks the clicked tile as selected and the other two as
 * normal. Only the zWaveBtn tile also opens AddZWaveDevicesDialog. The toolbar back button returns
 * to menu fragment 3 from SettingFragmentFactory.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.AddZWaveDevicesDialog;
import com.fenrorel.phonecn.utils.DimenUtils;

public class AddDevicesFragment extends BaseFragment implements View.OnClickListener, SettingsActivity.OnSettingsButtonListener {

    private LinearLayout zWaveBtn;
    private LinearLayout nestBtn;
    private LinearLayout oomiBtn;
    private RelativeLayout oomiBtnContainer;
    private RelativeLayout zWaveBtnContainer;
    private RelativeLayout neatBtnContainer;

    /**
     * The toolbar shows the add-device title, hides its other controls and sends back clicks to
     * this fragment.
     */
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.add_device_fragment_layout, null);
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(this.getString(R.string.add_device_pup_item));
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);

        oomiBtn = (LinearLayout) view.findViewById(R.id.add_device_oomi_btn);
        oomiBtn.setOnClickListener(this);

        zWaveBtn = (LinearLayout) view.findViewById(R.id.add_device_zwave_btn);
        zWaveBtn.setOnClickListener(this);

        nestBtn = (LinearLayout) view.findViewById(R.id.add_device_wise_btn);
        nestBtn.setOnClickListener(this);

        oomiBtnContainer = (RelativeLayout) view.findViewById(R.id.add_device_oomi_btn_container);
        setButtonSize(oomiBtnContainer);
        zWaveBtnContainer = (RelativeLayout) view.findViewById(R.id.add_device_zwave_btn_container);
        setButtonSize(zWaveBtnContainer);
        neatBtnContainer = (RelativeLayout) view.findViewById(R.id.add_device_wise_btn_container);
        setButtonSize(neatBtnContainer);
        return view;
    }

    /**
     * The cast requires each container's parent to be a LinearLayout, or it throws
     * ClassCastException. On a 1080 px wide screen each container becomes 360 by 360 px, with
     * integer division dropping any remainder.
     */
    private void setButtonSize(RelativeLayout linearLayout) {
        int screenWidhtPx = DimenUtils.getScreenWidthPx(mActivity);
        if (linearLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.width = screenWidhtPx / 3;
            params.height = screenWidhtPx / 3;
            linearLayout.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Exactly one of the three tiles gets the selected drawable. A view whose id matches no tile
     * changes nothing.
     */
    private void setButtonBackground(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.add_device_oomi_btn:
                    oomiBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                    zWaveBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    nestBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    break;
                case R.id.add_device_wise_btn:
                    oomiBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    zWaveBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    nestBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                    break;
                case R.id.add_device_zwave_btn:
                    oomiBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    zWaveBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                    nestBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    // A new dialog is created on every click of this tile, shown under the tag
                    // "0".
                    new AddZWaveDevicesDialog().show(getFragmentManager(), "0");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        setButtonBackground(v);
    }

    @Override
    public void clickSettingButton(View view) {
        int id = view.getId();
        // Back goes to menu fragment 3 from SettingFragmentFactory.
        if (id == R.id.settings_back) {
            (((SettingsActivity) mActivity))
                    .replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(3));
        }
    }
}
