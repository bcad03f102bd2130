/*
 * Reads the device's "model" and "sn" extras and shows the first set-button screen. Tapping the
 * set-button view passes both values on to SceneCtrlCustomizeActivity and finishes this screen, so
 * going back skips it.
 */
package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class SceneCtrlFirstSetButtonActivity extends BaseActivity implements View.OnClickListener {

    private String deviceSN;
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenectrl_firstsetbutton);
        initView();
        // Each extra is null if the caller left it out, and it is passed on unchanged.
        Intent intent = getIntent();
        model = intent.getStringExtra("model");//deviceModel
        deviceSN = intent.getStringExtra("sn");//deviceSN

    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.mote_setbutton).setOnClickListener(this);
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.mote_setbutton:
                Intent intent = new Intent(this, SceneCtrlCustomizeActivity.class);
                intent.putExtra("sn", deviceSN);
                intent.putExtra("model", model);
                startActivity(intent);
                // Finishing here takes this screen off the back stack once customization starts.
                finish();
                break;
        }
    }

}
