/*
 * First step of the LAN setup path. It shows a prompt and turns the host activity's right title
 * button into a Next button. Next pushes the LAN LED hint fragment into the same content
 * container. The button is fetched in onAttach, labelled and wired in onStart, and its listener is
 * removed in onDestroyView.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap.GatewayLANLedHintFragment;

public class GatewayUseLanFragment extends BaseSettingFragment {
    public static final String BS_TAG = "GatewayUseLan";

    public static GatewayUseLanFragment newInstance() {
        Bundle args = new Bundle();
        GatewayUseLanFragment fragment = new GatewayUseLanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_use_lan, null);
    }

    private BaseSettingItemActivity activity;
    private TextView btnDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSettingItemActivity) context;
        // There is no null check on this button, so the host must return one before onStart runs.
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
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setText(getString(R.string.next));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the LED hint into R.id.layout_content, the same container the host activity
                // fills with these setting fragments.
                FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content,
                        GatewayLANLedHintFragment.newInstance(), "GatewayLANLedHintFragment");
            }
        });
    }

    private void uninitButton() {
        // Only the listener is cleared; the label and visibility stay as initButton left them.
        btnDone.setOnClickListener(null);
    }
}
