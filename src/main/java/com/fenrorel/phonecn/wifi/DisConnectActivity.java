/*
 * Shows a fixed disconnect screen whose only behaviour is the back view, which finishes it and
 * returns to the screen that opened it, such as ApActivity or WifiInfoShowActivity.
 */
package com.fenrorel.phonecn.wifi;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class DisConnectActivity extends BaseActivity {

    private View carmeraBack;
    @Override
    protected void reInitView() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_connect);
        init();
    }

    private void init(){
        carmeraBack = findViewById(R.id.carmera_back);
        carmeraBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
