/*
 * Hosts the gateway Wi-Fi setting fragments and keeps a P2P connection to the device for as long
 * as it lives. On first creation it pushes the Wi-Fi status fragment, built from the device UUID
 * and the status object carried by the starting intent. The connection is opened in onCreate and
 * closed in onDestroy.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.content.Intent;
import android.os.Bundle;

import com.fenrorel.ftnetworklibrary.linklevel.GatewayWIfiStatusInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.P2pConnector;

public class GatewayWifiActivity extends BaseSettingItemActivity {

    private P2pConnector p2pConnector;

    public static final String WIFI_STATUS = "WIFI_STATUS";
    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the activity is recreated, the manager already holds the restored fragments, and
        // this check stops a second status fragment from being stacked on top.
        if(FragmentUtil.isStackEmpty(getSupportFragmentManager())) {
            FragmentUtil.addFragmentBackStack(getSupportFragmentManager(), R.id.layout_content,
                    GatewayWifiStatusFragment.newInstance(intent.getStringExtra("devUuid"),
                            (GatewayWIfiStatusInfo) intent.getParcelableExtra(WIFI_STATUS)),
                    "GatewayWifiStatus");
        }

        p2pConnector = new P2pConnector();
        p2pConnector.openAndKeepP2pAlive();
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate did not reach the connector setup.
        if(p2pConnector != null){
            p2pConnector.closeP2p();
        }
    }
}
