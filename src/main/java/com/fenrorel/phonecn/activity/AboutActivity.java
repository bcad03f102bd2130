/*
 * Shows the about page by inflating its layout and placing one AboutFragment into the
 * add_about_fragment container. reInitView and onDestroy add no behavior of their own.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.AboutFragment;

/**
 * classDescription : 关于我们的页面
 */
public class AboutActivity extends BaseActivity {
    private AboutFragment aboutFragment;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);

        // A new fragment is created on every onCreate, so a recreated activity adds a fresh
        // instance.
        aboutFragment = new AboutFragment();
        addFragment(R.id.add_about_fragment, aboutFragment);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
