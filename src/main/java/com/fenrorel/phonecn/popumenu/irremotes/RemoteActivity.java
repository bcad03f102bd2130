/*
 * Hosts the IR remote screens. On creation it registers with ActivityManager and puts
 * RemoteListFragment into layout_content. After that, the title bar follows whichever fragment is
 * current, with fragments kept on a back stack.
 */
package com.fenrorel.phonecn.popumenu.irremotes;

import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentTitleHelper;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.ActivityManager;

public class RemoteActivity extends BaseSettingItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        FragmentUtil.addFragment(getSupportFragmentManager(), R.id.layout_content, RemoteListFragment.newInstance(), "RemoteListFragment");
    }

    @Override
    protected void onCurrentFragmentTag(String currentFragTag) {
        // The control screen sets its own title from the remote's name, so the generic title
        // lookup is skipped for its tag.
        if(RemoteControlFragment.BS_TAG.equals(currentFragTag)){
            return;
        }
        setTitleBarTitle(getString(FragmentTitleHelper.getTitleRes(currentFragTag)));
    }

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }
}
