/*
 * Shows an access-point screen with four tap targets. Continue opens WiFiActivity, the online
 * option opens DisConnectActivity, back closes this screen, and the mark image opens
 * ApDetailActivity. The first two leave this screen on the back stack, while the mark image
 * replaces it.
 */
package com.fenrorel.phonecn.wifi;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class ApActivity extends BaseActivity implements View.OnClickListener {

    private View carmeraBack;
    private View connectWifi;
    private View useLine;
    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap);
        init();
    }

    private void init(){
        connectWifi = findViewById(R.id.tvConnectContinue);
        // Registers the activity itself, so taps on this view go to the class-level onClick below
        // rather than to an anonymous listener.
        findViewById(R.id.img_mark).setOnClickListener(this);
        useLine = findViewById(R.id.tvUserOnline);
        connectWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntent.startActivitys(ApActivity.this, WiFiActivity.class);
            }
        });
        useLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntent.startActivitys(ApActivity.this, DisConnectActivity.class);
            }
        });


        carmeraBack = findViewById(R.id.carmera_back);
        carmeraBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        ActivityIntent.startActivitys(this,ApDetailActivity.class);
        finish();
    }
}
