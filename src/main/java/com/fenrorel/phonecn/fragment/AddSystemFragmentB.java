/*
 * Shows the second step of adding a system. It sets the same title bar as step A, with no add or
 * next button. Back returns to step A, and the continue button opens step C. setTopView runs again
 * from onHiddenChanged, so this fragment becomes the activity's sole settings-button listener once
 * more whenever it is shown.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AdditionalSystemsActivity;
import com.fenrorel.phonecn.base.BaseFragment;

public class AddSystemFragmentB extends BaseFragment implements AdditionalSystemsActivity.OnSettingsButtonListener, View.OnClickListener {

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                ((AdditionalSystemsActivity) mActivity).showAddSystemFragmentA();
                break;
        }
    }

    @Override
    protected View initView() {
        setTopView();
        View view = View.inflate(mActivity, R.layout.fragment_add_system_b,null);
        view.findViewById(R.id.continue_with_beta).setOnClickListener(this);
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
    * The next button is turned off here because this step moves forward only through its own
    * continue button.
    */
   private void setTopView(){
       ((AdditionalSystemsActivity)mActivity).setAddButtonViewStatus(false);
       ((AdditionalSystemsActivity)mActivity).setSettingTitleNameDisplay(getString(R.string.add_system));
       ((AdditionalSystemsActivity)mActivity).setOnSettingsButtonListener(this);
       ((AdditionalSystemsActivity)mActivity).setNextViewStatus(false);
   }

    @Override
    public void onClick(View v) {
        ((AdditionalSystemsActivity)mActivity).showAddSystemFragmentC();
    }
}
