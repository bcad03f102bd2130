/*
 * Settings screen for the security PIN. After the base onCreate it sets the title bar text, then
 * adds a VerifyFragment into layout_content only when initStatus is true, and it opts into
 * fragment back-stack handling.
 */
package com.fenrorel.phonecn.popumenu.setting.securitypin;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class SecurityPINActivity extends BaseSettingItemActivity {

    // when set, VerifyFragment is added on create
    boolean initStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        if (initStatus) {
            FragmentUtil.addFragment(getSupportFragmentManager(),
                    R.id.layout_content, new VerifyFragment(), null);
        }
    }

    private void initView() {
        setTitleBarTitle("Security PIN");
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
