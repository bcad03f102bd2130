/*
 * Shows a static screen from activity_net_line whose only wired control is the back view, which
 * finishes the activity.
 */
package com.fenrorel.phonecn.wifi;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class NetLineActivity extends BaseActivity {

    private View carmeraBack;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_line);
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
