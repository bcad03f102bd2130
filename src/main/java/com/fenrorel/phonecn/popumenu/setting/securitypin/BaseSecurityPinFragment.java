/*
 * Setting fragment whose content view is the base security PIN layout, inflated with no parent by
 * overriding the initView hook of BaseSettingFragment.
 */
package com.fenrorel.phonecn.popumenu.setting.securitypin;

import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;

public class BaseSecurityPinFragment extends BaseSettingFragment {

    public BaseSecurityPinFragment() {
        // Required empty public constructor
    }

    @Override
    protected View initView() {
        return View.inflate(getActivity(), R.layout.fragment_base_security_pin, null);
    }
}
