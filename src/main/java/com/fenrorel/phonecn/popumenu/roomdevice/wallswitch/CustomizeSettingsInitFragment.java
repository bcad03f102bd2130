/*
 * Builds the first screen of the wall-switch settings flow inside WallSwitchSettingsActivity. It
 * reads device type and channel count from the activity-scoped WallMoteViewModel, draws a preview
 * of the device's keys in a panel sized from the screen width, and sets a matching title and
 * description. Tapping the set text swaps this screen in the activity's container for the settings
 * fragment that fits the type, and the activity's back button finishes the activity. onAttach must
 * run before onViewCreated, since the back button and view model it fetches are used there.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.wallswitch;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallMoteViewModel;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.view.MoteControlButton;
import com.fenrorel.phonecn.utils.DimenUtils;

public class CustomizeSettingsInitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach; attaching this fragment to any other activity throws
     * ClassCastException.
     */
    WallSwitchSettingsActivity initActivity;
    private TextView tvTitle, tvDesc, tvSetting;
    private RelativeLayout panelLayout;
    /**
     * Back button owned by the activity's layout, not this fragment's; this fragment points its
     * click listener here each time its view is created.
     */
    RadioButton rbBack;
    private WallMoteViewModel wallMoteModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initActivity = (WallSwitchSettingsActivity) context;
        rbBack = initActivity.getRbBack();
        // Scoped to the activity, so every fragment of that activity gets the same
        // WallMoteViewModel instance and reads the same device type and channels.
        wallMoteModel = ViewModelProviders.of(initActivity).get(WallMoteViewModel.class);
    }

    @Override
    protected View initView() {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied here.
        return View.inflate(mActivity, R.layout.fragment_customize_settings_init_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbBack.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.customize_title);
        tvDesc = view.findViewById(R.id.customize_desc);
        panelLayout = view.findViewById(R.id.customize_control_panel);
        tvSetting = view.findViewById(R.id.customize_set);
        tvSetting.setOnClickListener(this);
        // Runs after the views are found, since it fills tvTitle, tvDesc and panelLayout.
        initStatus();
    }

    private void initStatus(){
        int width = DimenUtils.getScreenWidthPx(initActivity);
        ViewGroup.LayoutParams panelParams = panelLayout.getLayoutParams();
        // Both sides become two thirds of the screen width, e.g. a 1080 px wide screen gives a 720
        // × 720 panel. panelParams is the panel's own LayoutParams object, so this resizes the
        // panel itself.
        panelParams.height = panelParams.width = width*2/3;
        View childView = null;
        String deviceType = wallMoteModel.getDeviceType();
        String channels = wallMoteModel.getChannels();
        // Switching on a String throws NullPointerException on null, so the view model must hold a
        // non-null type here. It must also hold a non-null channel count for the types with an
        // inner switch.
        switch (deviceType){
            // Types 1 and 3 get the same wall-switch preview with 1, 2 or 4 keys, each key label
            // in bold; any other channel count leaves childView null.
            case "1"://wall switch
            case "3"://wall switch
                switch (channels){
                    case "1":
                        childView = getLayoutInflater().inflate(R.layout.wallswitch_single_btn_layout, panelLayout, false);
                        Button singleBtn = childView.findViewById(R.id.single_wallswitch_key1);

                        singleBtn.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    case "2":
                        childView = getLayoutInflater().inflate(R.layout.wallswitch_dual_btn_layout, panelLayout, false);
                        Button dualBtn1 = childView.findViewById(R.id.wallswitch_dual_key1);
                        Button dualBtn2 = childView.findViewById(R.id.wallswitch_dual_key2);

                        dualBtn1.setTypeface(Typeface.DEFAULT_BOLD);
                        dualBtn2.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    case "4":
                        childView = getLayoutInflater().inflate(R.layout.wallswitch_quad_btn_layout, panelLayout, false);
                        Button quadBtn1 = childView.findViewById(R.id.wallswitch_quad_key1);
                        Button quadBtn2 = childView.findViewById(R.id.wallswitch_quad_key2);
                        Button quadBtn3 = childView.findViewById(R.id.wallswitch_quad_key3);
                        Button quadBtn4 = childView.findViewById(R.id.wallswitch_quad_key4);

                        quadBtn1.setTypeface(Typeface.DEFAULT_BOLD);
                        quadBtn2.setTypeface(Typeface.DEFAULT_BOLD);
                        quadBtn3.setTypeface(Typeface.DEFAULT_BOLD);
                        quadBtn4.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                }
                // Set after the inner switch, so the wall-switch texts appear even when no preview
                // matched.
                tvTitle.setText(getString(R.string.wall_switch_set_title));
                tvDesc.setText(getString(R.string.wall_switch_set_desc));
                break;
            // Wall mote previews: four keys use MoteControlButton with main text size 25, and six
            // keys use their layout unchanged.
            case "0"://wall mote
                switch (channels){
                    case "4":
                        childView = getLayoutInflater().inflate(R.layout.mote_control_layout, panelLayout, false);
                        MoteControlButton btn1 = childView.findViewById(R.id.mote_key1);
                        MoteControlButton btn2 = childView.findViewById(R.id.mote_key2);
                        MoteControlButton btn3 = childView.findViewById(R.id.mote_key3);
                        MoteControlButton btn4 = childView.findViewById(R.id.mote_key4);
                        btn1.setMainTextSize(25);
                        btn2.setMainTextSize(25);
                        btn3.setMainTextSize(25);
                        btn4.setMainTextSize(25);
                        break;
                    case "6":
                        childView = getLayoutInflater().inflate(R.layout.mote_six_control_layout, panelLayout, false);
                        break;
                }
                tvTitle.setText(getString(R.string.wall_mote_set_title));
                tvDesc.setText(getString(R.string.wall_mote_set_desc));
                break;
            case "2"://scene controller
                // The scene controller keeps the two-thirds width but drops the square height, so
                // the panel wraps its buttons.
                panelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                childView = getLayoutInflater().inflate(R.layout.scene_ctrl_btn_layout, panelLayout, false);
                tvTitle.setText(getString(R.string.scene_ctrl_set_button));
                tvDesc.setText(getString(R.string.scene_ctrl_set_button_desc));
                break;
        }
        // An unmatched type or channel count leaves the panel empty, though its size was already
        // changed above.
        if (childView != null) {
            panelLayout.addView(childView, panelParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The view with id wallswitch_back closes the whole activity; the set text opens the
        // settings fragment for the device type.
        switch (v.getId()){
            case R.id.wallswitch_back:
                initActivity.finish();
                break;
            case R.id.customize_set:
                Fragment customizeFragment = null;
                String deviceType = wallMoteModel.getDeviceType();
                switch (deviceType){
                    // wall switches and the scene controller share the wall switch settings
                    case "1":
                    case "2":
                    case "3":
                        // Reuses a settings fragment already registered under its tag, and passes
                        // the tag to replaceFragment, so repeated taps don't build a second
                        // instance.
                        customizeFragment = getFragmentManager().findFragmentByTag(WallSwitchSettingsFragment.TAG);
                        if (customizeFragment == null) {
                            customizeFragment = new WallSwitchSettingsFragment();
                        }
                        initActivity.replaceFragment(R.id.wallswitch_setting_container, customizeFragment, WallSwitchSettingsFragment.TAG);
                        break;
                    case "0"://wall mote
                        String channels = wallMoteModel.getChannels();
                        switch (channels) {
                            // Wall mote settings are picked by channel count and built fresh on
                            // every tap, with no tag; other counts, and unknown types, do nothing.
                            case "4":
                                customizeFragment = new WallMoteSettingsFragment();
                                initActivity.replaceFragment(R.id.wallswitch_setting_container, customizeFragment);
                                break;
                            case "6":
                                customizeFragment = new WallMoteSixSettingsFragment();
                                initActivity.replaceFragment(R.id.wallswitch_setting_container, customizeFragment);
                                break;
                        }
                        break;
                }
                break;
        }

    }
}
