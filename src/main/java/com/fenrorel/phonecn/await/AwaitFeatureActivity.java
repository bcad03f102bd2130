package com.fenrorel.phonecn.await;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

/**
 * Shown for a device kind that the app cannot add yet.
 */
public class AwaitFeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_await_feature_layout);
        if (savedInstanceState == null) {
            addFragment(R.id.await_feature_container, new AwaitFeatureFragment());
        }
    }
}
