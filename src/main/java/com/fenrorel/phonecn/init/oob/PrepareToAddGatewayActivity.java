/*
 * Hosts the add-gateway pages in R.id.layout_content and registers itself with ActivityManager. It
 * starts on the page that offers two ways to add a gateway.
 */
package com.fenrorel.phonecn.init.oob;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class PrepareToAddGatewayActivity extends BaseOOBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first page is added only when there is no saved state to restore.
        ActivityManager.addActivity(this);
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content,
                    TwoWaysToAddGatewaysFragmentV2.newInstance(), "TwoWaysToAddGatewaysFragmentV2");
        }
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
