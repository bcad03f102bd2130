/*
 * Last screen of adding a system. setTopView clears the title and turns the next button into a
 * done button, which finishes the whole AdditionalSystemsActivity. It also passes false to
 * isHideBack_layout and isHideView_line and sets the top view background. setTopView runs again
 * from onHiddenChanged, so these title-bar settings come back whenever this screen is shown.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AdditionalSystemsActivity;
import com.fenrorel.phonecn.base.BaseFragment;

public class AddSystemSucceedFragment extends BaseFragment implements AdditionalSystemsActivity.OnSettingsButtonListener{

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            // Only next is handled. Any other button, back included, does nothing while this
            // screen holds the listener.
            case R.id.next:
                mActivity.finish();
                break;
        }
    }

    @Override
    protected View initView() {
       setTopView();

        return View.inflate(mActivity, R.layout.fragment_add_system_succeed,null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTopView();
        }
    }

    private void setTopView(){
        ((AdditionalSystemsActivity)mActivity).setAddButtonViewStatus(false);
        ((AdditionalSystemsActivity)mActivity).setSettingTitleNameDisplay("");
        ((AdditionalSystemsActivity)mActivity).setOnSettingsButtonListener(this);
        ((AdditionalSystemsActivity)mActivity).setNextViewStatus(true);
        ((AdditionalSystemsActivity)mActivity).setNextText(getString(R.string.done));

        ((AdditionalSystemsActivity)mActivity).isHideBack_layout(false);
        ((AdditionalSystemsActivity)mActivity).isHideView_line(false);
        ((AdditionalSystemsActivity)mActivity).setTop_viewBackground();

    }
}
