package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;

/**
 * Asks the user to join the gateway's hotspot (extra "gatewayAP", its SSID; the password is on the
 * clipboard already) and opens the system Wi-Fi page. Closes itself once the phone is on that
 * hotspot, back on the screen that opened it.
 */
public class ConnectGatewayAPActivity extends BroadcastReceiverActivity {

    private String gatewayAP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_gateway_ap);
        gatewayAP = getIntent().getStringExtra("gatewayAP");
        TextView ssid = findViewById(R.id.tv_gateway_ap_ssid);
        ssid.setText(getString(R.string.connect_gateway_ap_des, gatewayAP));
        findViewById(R.id.connect_gateway_ap_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_go_wifi_settings).setOnClickListener(v -> OobUtils.toWiFiSetPage(this));
    }

    @Override
    protected void wifiConnected(String ssid) {
        if (gatewayAP != null && (gatewayAP.equals(ssid) || ("\"" + gatewayAP + "\"").equals(ssid))) {
            finish();
        }
    }
}
