/*
 * Hosts the gateway setup flow as a stack of fragments in layout_content, sharing one
 * GatewaysViewModel scoped to this activity. onCreate prepares the view model first, then adds a
 * start fragment only when the stack is empty.
 */
package com.fenrorel.phonecn.init.oob;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

import java.util.ArrayList;

public class OOBActivityV2 extends BaseOOBActivity {

    private GatewaysViewModel gatewaysViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // Runs before any fragment is added, so fragments that fetch this activity's view model
        // find the auid already set.
        initViewModel();
        String fragmentTag = OobUtils.getFragmentTag(this);
        // When the activity is recreated, the fragment manager already holds the restored
        // fragments, so nothing is added twice.
        if (FragmentUtil.isStackEmpty(getSupportFragmentManager())) {
            // With no tag, the flow starts at home creation and passes on the home list from the
            // intent extra. Otherwise the factory builds the fragment named by the tag, and that
            // tag is also used as its fragment tag.
            if (TextUtils.isEmpty(fragmentTag)) {
                CreateHomeFragmentV2 createHomeFragment2 = CreateHomeFragmentV2.newInstance((ArrayList) getIntent().getSerializableExtra("allInfoInHomeList"));
                FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, createHomeFragment2, "CreateHomeFragmentV2");
            } else {
                Fragment fragment = OobUtils.FragmentFactory.createFragment(fragmentTag, this);
                FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, fragment, fragmentTag);
            }
        }
    }

    private void initViewModel() {
        gatewaysViewModel = ViewModelProviders.of(this).get(GatewaysViewModel.class);
        // Needs a logged-in account.
        String auid = AccountDOImpl.getLoginAccount().getAuid();
        gatewaysViewModel.setAuid(auid);
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
