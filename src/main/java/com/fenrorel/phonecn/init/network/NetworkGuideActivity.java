/*
 * Screen opened from the connectivity banner that hosts the network-check tutorial under a
 * disconnect title. Both the title-bar back button and system back close it.
 */
package com.fenrorel.phonecn.init.network;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.BaseOOBActivity;
import com.fenrorel.phonecn.init.oob.CheckNetworkTutorialFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class NetworkGuideActivity extends BaseOOBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tutorial fragment fills layout_content when the activity is first created.
        if (savedInstanceState == null) {
            // When state is restored the fragment manager already holds this fragment, so adding
            // it again would stack a second copy.
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, CheckNetworkTutorialFragment.newInstance(), null);
        }
        getBackButton().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the title in onResume applies it again each time the screen comes back to the
        // front.
        setTitleBarTitle(getString(R.string.network_disconnect));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
