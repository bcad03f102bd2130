/*
 * A static error page whose only action starts the hotspot repair flow. It keeps no state of its
 * own and never closes itself.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap.OpenCameraFixByApActivity;

/**
 * Shown by GatewayConnectErrorActivity when the gateway's Wi-Fi status can't be read. The fix goes
 * through the gateway's hotspot (OpenCameraFixByApActivity, then GatewayApActivity, which closes
 * the error screen).
 */
public class GatewayWifiConnectErrorFragment extends BaseSettingFragment {
    /**
     * The tag under which this page is put on the back stack; the host activity's title lookup
     * uses it, so renaming it changes the title shown.
     */
    public static final String BS_TAG = "GatewayWifiConnectError";

    /**
     * Gets an empty argument Bundle; the page takes no parameters.
     */
    public static GatewayWifiConnectErrorFragment newInstance() {
        Bundle args = new Bundle();
        GatewayWifiConnectErrorFragment fragment = new GatewayWifiConnectErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_wifi_connect_error, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the repair activity without finishing anything, so this page stays underneath
        // until that flow closes the error screen.
        view.findViewById(R.id.btn_fix_by_ap).setOnClickListener(v ->
                startActivity(new Intent(getContext(), OpenCameraFixByApActivity.class)));
    }
}
