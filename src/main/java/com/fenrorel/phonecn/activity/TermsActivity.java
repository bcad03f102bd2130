package com.fenrorel.phonecn.activity;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

/**
 * Terms and conditions: a title bar with back and the terms text.
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        findViewById(R.id.terms_back).setOnClickListener(v -> finish());
    }
}
