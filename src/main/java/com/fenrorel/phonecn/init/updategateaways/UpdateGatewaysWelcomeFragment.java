/*
 * Welcome screen of the gateway update flow. It hides the host activity's title bar, runs three
 * layered wave views with different speeds, heights, offset and colours, and offers a
 * change-account link. It shares GatewaysViewModel with UpdateGatewaysActivity by scoping the
 * provider to that activity. When the model already holds a device list, it shows a non-cancelable
 * UpdateGatewaysDialog.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.account.AccountManageUtil;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.view.WaveView;

public class UpdateGatewaysWelcomeFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "WELCOME";

    /**
     * The dialog is added under this fixed tag, so onViewCreated can detect an instance that is
     * already showing.
     */
    private static final String DIALOG_TAG = "UPDATE_GATEWAYS_DIALOG";

    private UpdateGatewaysActivity ugActivity;
    private WaveView waveView;
    private WaveView waveView2;
    private WaveView waveView3;
    private TextView tvLogout;

    GatewaysViewModel gatewaysViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this fragment in any activity other than UpdateGatewaysActivity makes this cast
        // throw a ClassCastException.
        ugActivity = (UpdateGatewaysActivity) getActivity();
    }

    @Override
    protected View initView() {
        return View.inflate(ugActivity, R.layout.fragment_update_gateways_welcome, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping the provider to ugActivity rather than this fragment returns the same instance
        // for every component scoped to that activity, so data placed in it there is visible here.
        gatewaysViewModel = ViewModelProviders.of(ugActivity).get(GatewaysViewModel.class);
        ugActivity.isShowTitleBar(false);
        waveView = view.findViewById(R.id.waveView);
        waveView2 = view.findViewById(R.id.waveView2);
        waveView3 = view.findViewById(R.id.waveView3);
        // The waves get different speeds, and the other two also get their own heights, offset and
        // colour, so the layers move out of step. Both colours are the same grey at two alpha
        // levels.
        waveView.setWaveSpeed(8000);
        waveView.setWaveHeight(160);
        waveView2.setWaveSpeed(5000);
        waveView2.setColor(Color.parseColor("#B3D6D6D6"));
        waveView3.setWaveSpeed(6500);
        waveView3.setWaveHeight(240);
        waveView3.setXoffset(600);
        waveView3.setColor(Color.parseColor("#80D6D6D6"));
        tvLogout = view.findViewById(R.id.tv_change_account);
        tvLogout.setOnClickListener(this);

        // A null device list skips the dialog. The tag lookup keeps a second dialog from being
        // stacked when onViewCreated runs again while the first is still attached.
        // setCancelable(false) keeps back presses and outside taps from dismissing it.
        if (gatewaysViewModel.getDeviceInfoList() != null
                && getFragmentManager().findFragmentByTag(DIALOG_TAG) == null) {
            UpdateGatewaysDialog updateGatewaysDialog = new UpdateGatewaysDialog();
            updateGatewaysDialog.setCancelable(false);
            updateGatewaysDialog.show(getFragmentManager(), DIALOG_TAG);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_account:
                // The only click handled here. It hands the activity and StartActivity as the
                // target to AccountManageUtil.
                AccountManageUtil.logoutAndClearData(ugActivity, StartActivity.class);
                break;
        }
    }
}
