/*
 * Detail screen reached from ApActivity's mark image. Continuing opens WiFiActivity and back opens
 * a new ApActivity, and both paths finish this screen so it is never left underneath the next one.
 */
package com.fenrorel.phonecn.wifi;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class ApDetailActivity extends BaseActivity {

    private View carmeraBack;
    private View connectWifi;
    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_detail);
        init();
    }

    private void init(){
        connectWifi = findViewById(R.id.tvConnectContinue);
        connectWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntent.startActivitys(ApDetailActivity.this, WiFiActivity.class);
                finish();
            }
        });

        carmeraBack = findViewById(R.id.carmera_back);
        carmeraBack.setOnClickListener(new View.OnClickListener() {
            // Back does not simply finish: ApActivity finished itself when it opened this screen,
            // so it is started again here to give the user somewhere to land.
            @Override
            public void onClick(View v) {
                ActivityIntent.startActivitys(ApDetailActivity.this,ApActivity.class);
                finish();
            }
        });
    }
}
