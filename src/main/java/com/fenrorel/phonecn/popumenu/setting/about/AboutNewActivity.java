/*
 * Hosts the About screen. On creation it registers itself with ActivityManager and attaches a
 * single AboutNewFragment under that fragment's tag. Every back press then checks the fragment, so
 * a forced update keeps the user on this screen.
 */
package com.fenrorel.phonecn.popumenu.setting.about;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class AboutNewActivity extends BaseSettingItemActivity {

    private AboutNewFragment aboutFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        initView();
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }

    private void initView() {
        // Looking the fragment up by tag first lets a recreated activity reuse the instance the
        // fragment manager restored, instead of adding a second copy.
        aboutFragment = (AboutNewFragment) getSupportFragmentManager()
                .findFragmentByTag(AboutNewFragment.BS_TAG);
        if (aboutFragment == null) {
            aboutFragment = AboutNewFragment.newInstance();
            FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content,
                    aboutFragment, AboutNewFragment.BS_TAG);
        }
    }

    @Override
    public void onBackPressed() {
        if (!aboutFragment.isForcedUpdate()) {//当apk强制更新时，返回按钮禁止产生作用
            super.onBackPressed();
        }
    }
}
