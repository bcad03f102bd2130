/*
 * Shows whether the gateway's cable network is connected, using a flag passed in through the
 * fragment arguments. newInstance stores the flag, onCreate reads it back, and onViewCreated
 * writes the connected text into the status label or leaves the label blank.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;

public class GatewayCableNetFragment extends BaseSettingFragment {
    public static final String BS_TAG = "GatewayCableNet";

    private static final String IS_CABLE_CONNECTED = "IS_CABLE_CONNECT";

    private boolean isCableConnected;

    /**
     * Keeps the cable flag in the arguments bundle, so the value is still there when the framework
     * recreates the fragment.
     */
    public static GatewayCableNetFragment newInstance(boolean isCableConnected) {
        Bundle args = new Bundle();
        args.putBoolean(IS_CABLE_CONNECTED, isCableConnected);
        GatewayCableNetFragment fragment = new GatewayCableNetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the arguments lack the key.
        isCableConnected = getArguments().getBoolean(IS_CABLE_CONNECTED, false);
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_cable_net, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvStatus = view.findViewById(R.id.tv_connect_status);
        // A false flag gives an empty label, not a separate disconnected text.
        tvStatus.setText(isCableConnected ? getString(R.string.connectioned) : "");
    }
}
