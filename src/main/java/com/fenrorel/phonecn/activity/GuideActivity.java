package com.fenrorel.phonecn.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class GuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        try {
            // Keeps the guide layout for 1000 ms, then opens the login screen.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ActivityIntent.startActivitys(GuideActivity.this, OomiLoginActivity.class);
    }
}
