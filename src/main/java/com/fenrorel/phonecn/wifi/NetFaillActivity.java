/*
 * Network-failure screen that leads back to cube setup. The toConnectCube button opens
 * ConnectHotActivity to scan the cube's QR code again, and back finishes this screen.
 */
package com.fenrorel.phonecn.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class NetFaillActivity extends BaseActivity {

    private View carmeraBack;
    private TextView toConnectCube;
    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_faill);
        init();
    }

    private void init(){
        toConnectCube = (TextView) findViewById(R.id.toConnectCube);
        toConnectCube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActivityIntent.startActivitys(NetFaillActivity.this,ConnectHotActivity.class);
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
}
