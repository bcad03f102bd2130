package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;

/**
 * Pushed (tag "GatewayInstallFailed") when a gateway firmware install fails. Back (or the button)
 * returns to the page under the update screen.
 */
public class GatewayInstallFailedFragment extends BaseSettingFragment {

    public static GatewayInstallFailedFragment newInstance() {
        Bundle args = new Bundle();
        GatewayInstallFailedFragment fragment = new GatewayInstallFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_gateway_install_failed, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_install_failed_ok).setOnClickListener(v -> getActivity().onBackPressed());
    }
}
