/*
 * Shows the first step of adding a system. It claims the AdditionalSystemsActivity title bar with
 * no add button and no next button. Back returns to the activity's edit-system screen, and the add
 * button moves on to step B. The title bar is set up again each time the fragment is shown after
 * being hidden.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AdditionalSystemsActivity;
import com.fenrorel.phonecn.base.BaseFragment;

public class AddSystemFragmentA extends BaseFragment implements AdditionalSystemsActivity.OnSettingsButtonListener, View.OnClickListener {

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                ((AdditionalSystemsActivity) mActivity).showEditSystemFragment();
                break;
        }
    }

    @Override
    protected View initView() {
        setTopView();
        View view = View.inflate(mActivity, R.layout.fragment_add_system_a,null);
        view.findViewById(R.id.add_system).setOnClickListener(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTopView();
        }
    }

   /**
    * The activity keeps one settings-button listener, so whichever fragment called this last
    * receives the clicks. Running it again from onHiddenChanged takes back the title bar and
    * listener after another step used them.
    */
   private void setTopView(){
       ((AdditionalSystemsActivity)mActivity).setAddButtonViewStatus(false);
       ((AdditionalSystemsActivity)mActivity).setSettingTitleNameDisplay(getString(R.string.add_system));
       ((AdditionalSystemsActivity)mActivity).setOnSettingsButtonListener(this);
       ((AdditionalSystemsActivity)mActivity).setNextViewStatus(false);
   }

    @Override
    public void onClick(View v) {
        ((AdditionalSystemsActivity)mActivity).showAddSystemFragmentB();
    }
}
