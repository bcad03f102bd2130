/*
 * Hint screen at the end of the gateway Wi-Fi flow. While attached, it hands the host activity a
 * back-button runnable that finishes the activity. It also turns the host's right title button
 * into a Done button that opens the main content screen. The button is set up in onStart and
 * hidden with its listener removed in onDestroyView. The back override is cleared in onDetach.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;

public class GatewayLedHintFragment extends BaseSettingFragment {
    public static final String BS_TAG = "GatewayLedHint";

    public static GatewayLedHintFragment newInstance() {
        Bundle args = new Bundle();
        GatewayLedHintFragment fragment = new GatewayLedHintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach by casting the context; a host that is not a BaseSettingItemActivity throws
     * ClassCastException there.
     */
    BaseSettingItemActivity activity;
    private TextView btnDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (BaseSettingItemActivity) context;
        // Back finishes the whole activity from this screen; onDetach passes null to remove this
        // runnable again.
        activity.interceptBackButton(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });

        // This button belongs to the activity and other fragments also take it through
        // getRightButton, so every change made here is reverted in uninitDone.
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
        // Skipped when the activity returned no right button.
        if (btnDone != null) {
            btnDone.setVisibility(View.VISIBLE);
            btnDone.setText(getString(R.string.done));
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts ContentActivity from the host activity; nothing here finishes the
                    // current activity.
                    startActivity(new Intent(activity, ContentActivity.class));
                }
            });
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
