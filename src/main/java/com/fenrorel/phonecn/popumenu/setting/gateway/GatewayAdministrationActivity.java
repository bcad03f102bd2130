/*
 * Settings screen that puts the gateways fragment into the layout_content container on a fragment
 * back stack, reusing an existing instance found by its tag.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class GatewayAdministrationActivity extends BaseSettingItemActivity {
    private GatewaysFragment gatewaysFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Adds the fragment only when the back stack is empty, so a recreated activity whose stack
        // was restored gets no second copy.
        if (FragmentUtil.isStackEmpty(getSupportFragmentManager())) {
            // Looks up an instance already registered under "Gateways" before creating a new one.
            gatewaysFragment = (GatewaysFragment) getSupportFragmentManager().findFragmentByTag("Gateways");
            if (gatewaysFragment == null) {
                gatewaysFragment = GatewaysFragment.newInstance();
            }
            FragmentUtil.addFragmentBackStack(getSupportFragmentManager(), R.id.layout_content, gatewaysFragment, "Gateways");
        }
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        // Returning true opts this screen into BaseSettingItemActivity's fragment back-stack
        // handling.
        return true;
    }
}
