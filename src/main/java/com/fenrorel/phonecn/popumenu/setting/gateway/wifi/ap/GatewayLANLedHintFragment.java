/*
 * Shows a hint after gateway setup. While attached, the back button finishes the host activity.
 * The right title button reads "Done" and opens ContentActivity. Each setting is undone in
 * onDestroyView or onDetach.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;

public class GatewayLANLedHintFragment extends BaseSettingFragment {

    public static final String BS_TAG = "GatewayLANLedHintFragment";

    BaseSettingItemActivity activity;

    private TextView btnDone;

    public static GatewayLANLedHintFragment newInstance() {
        Bundle bundle = new Bundle();
        GatewayLANLedHintFragment fragment = new GatewayLANLedHintFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSettingItemActivity) context;
        // Back closes the whole host activity rather than popping to an earlier fragment; onDetach
        // clears this again.
        activity.interceptBackButton(() -> activity.finish());
        btnDone = activity.getRightButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDone();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uninitDone();
    }

    private void initDone() {
        // The host may return no right button, so each use is guarded.
        if (btnDone != null) {
            btnDone.setVisibility(View.VISIBLE);
            btnDone.setText(getString(R.string.done));
            btnDone.setOnClickListener(v -> startActivity(new Intent(activity, ContentActivity.class)));
        }
    }

    private void uninitDone() {
        if (btnDone != null) {
            btnDone.setVisibility(View.GONE);
            btnDone.setOnClickListener(null);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        activity.interceptBackButton(null);
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_led_hint, null);
    }

}
