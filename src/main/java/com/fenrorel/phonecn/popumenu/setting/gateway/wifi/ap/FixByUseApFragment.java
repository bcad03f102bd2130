/*
 * Offers two ways forward when the gateway is reached through its access point. One continues to
 * the gateway password screen with the SSID saved in preferences. The other switches to the LAN
 * setup screen. While shown, it hides the host's back button and sets the host's right title
 * button to open the offline-mode help, then undoes both when its view is destroyed.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayUseLanFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.GatewayWifiPwdFragment;
import com.fenrorel.util.UtilsSharedPreferences;

public class FixByUseApFragment extends BaseFragment implements View.OnClickListener {

    public static final String BS_TAG = "FixByUseApFragment";

    private BaseSettingItemActivity activity;

    private TextView btnDone;

    public static FixByUseApFragment newInstance() {
        Bundle bundle = new Bundle();
        FixByUseApFragment fragment = new FixByUseApFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSettingItemActivity or this cast throws; the right button comes
        // from that host.
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        initButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uninitButton();
    }

    private void initButton() {
        activity.hideBack();
        // The button gets its icon and listener but stays hidden, so the help screen is not
        // reachable by tapping until something makes it visible.
        btnDone.setVisibility(View.GONE);
        btnDone.setText("");
        btnDone.setBackgroundResource(R.drawable.global_question_mark);
        btnDone.setOnClickListener(v -> FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, OfflineModeFragment.newInstance(), OfflineModeFragment.BS_TAG));
    }

    private void uninitButton() {
        // Undoes initButton, restoring back navigation and dropping the listener so the shared
        // button does not keep opening the help screen after this view is gone.
        activity.showBack();
        btnDone.setBackground(null);
        btnDone.setOnClickListener(null);
    }


    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fix_use_ap_fragment, null);
    }

    @Override
    public void onViewCreated(View convertView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(convertView, savedInstanceState);
        convertView.findViewById(R.id.tvConnectContinue).setOnClickListener(this);
        convertView.findViewById(R.id.tvUserOnline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvConnectContinue:
                // The SSID comes from stored preferences, not from a live Wi-Fi query, so it may
                // be whatever was last saved.
                String currentSSID = UtilsSharedPreferences.getSharedPreferences("SYSTEM_INFO", "wifi_ssid");
                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, GatewayWifiPwdFragment.newInstance(currentSSID), "GatewayWifiDetailPwd");
                break;
            case R.id.tvUserOnline:
                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, GatewayUseLanFragment.newInstance(), "GatewayUseLan");
                break;
        }
    }
}
