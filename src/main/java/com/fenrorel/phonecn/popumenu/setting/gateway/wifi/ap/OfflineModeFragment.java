/*
 * Shows the static offline-mode layout; it has no arguments or behaviour and is opened from both
 * OfflineModeActivity and FixByUseApFragment.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;

public class OfflineModeFragment extends BaseFragment {

    public static final String BS_TAG = "OfflineModeFragment";

    public static OfflineModeFragment newInstance() {
        Bundle bundle = new Bundle();
        OfflineModeFragment fragment = new OfflineModeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.offline_mode_fragment, null);
    }
}
