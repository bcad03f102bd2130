/*
 * Picks the first fragment of the gateway version screens from an intent flag and adds it to a
 * back stack that the activity reports as in use.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

/**
 * 更新网关的系统
 */
@Deprecated
public class GatewayUpdateActivity extends BaseSettingItemActivity {
    /**
     * Boolean intent extra: true opens the changelog fragment, while false or absent opens the
     * current-version fragment.
     */
    public static final String IS_CHECK_UPDATE = "IS_CHECK_UPDATE";

    @Override
    protected void reInitView() {
        // do nothing
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isCheckUpdate = getIntent().getBooleanExtra(IS_CHECK_UPDATE, false);
        // A fragment is added only when the stack is empty, so a recreated activity whose
        // fragments were restored does not get a second copy on top.
        if (FragmentUtil.isStackEmpty(getSupportFragmentManager())) {
            if (isCheckUpdate) {
                FragmentUtil.addFragmentBackStack(getSupportFragmentManager(), R.id.layout_content,
                        GatewayChangelogFragment.newInstance(""),
                        "GatewayChangelog");
            } else {
                FragmentUtil.addFragmentBackStack(getSupportFragmentManager(), R.id.layout_content,
                        GatewayCurrentVersionFragment.newInstance(""),
                        "GatewayCurrentVersion");
            }
        }
    }
}
