package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

/**
 * First-time entry for setting up a WallMote's buttons (opened while no key set-up is stored for
 * it); "set buttons" moves on to WallMoteCustomizeActivity for the same serial number.
 */
public class WallMoteFirstSetButtonActivity extends BaseActivity implements View.OnClickListener {

    private String deviceSN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallmote_firstsetbutton);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.mote_setbutton).setOnClickListener(this);
        deviceSN = getIntent().getStringExtra("sn");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.mote_setbutton:
                Intent intent = new Intent(this, WallMoteCustomizeActivity.class);
                intent.putExtra("sn", deviceSN);
                startActivity(intent);
                finish();
                break;
        }
    }
}
