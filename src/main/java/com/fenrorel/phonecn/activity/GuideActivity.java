package com.fenrorel.phonecn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class GuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        // Keeps the guide layout for 1000 ms, then opens the login screen; the wait is posted, so the
        // main thread stays free to draw the layout.
        new Handler().postDelayed(() -> ActivityIntent.startActivitys(GuideActivity.this, OomiLoginActivity.class), 1000);
    }
}
