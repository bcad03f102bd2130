/*
 * First step of adding a gateway, where the user picks Wi-Fi or wired setup. The Wi-Fi path needs
 * the phone to be on Wi-Fi at tap time; if it is not, a dialog offers the Wi-Fi settings. The
 * wired path first runs an asynchronous reachability check against the stored server address and
 * moves on only if the network is available. Each next step is added as a fragment into the host's
 * layout_content container.
 */
package com.fenrorel.phonecn.init.oob;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

public class TwoWaysToAddGatewaysFragmentV2 extends OOBBaseFragment {
    public static final String BS_TAG = TwoWaysToAddGatewaysFragmentV2.class.getSimpleName();
    public static final String USE_WIFI = "USE_WIFI";
    public static final String USE_LINE = "USE_LINE";

    private BaseOOBActivity activity;
    /**
     * Both dialogs are built on first use and then reused.
     */
    private OomiTwoOptionsDialog wifiHintDialog = null;
    private OomiOneOptionsDialog noNetWorkDialog = null;

    public static TwoWaysToAddGatewaysFragmentV2 newInstance() {
        return new TwoWaysToAddGatewaysFragmentV2();
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_two_ways_to_add_gateway, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseOOBActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View tv_use_wifi = view.findViewById(R.id.tv_use_wifi);
        View tvUseLine = view.findViewById(R.id.tv_use_line);
        tv_use_wifi.setOnClickListener(v -> {
            // Checked on every tap, so a user who has just joined Wi-Fi can go straight on.
            boolean wifiConnected = FTWifiHelper.getInstance(activity).isWifiConnected();
            if (!wifiConnected) {
                showWifiDialog();
            } else {
                UseWiFiAddGatewayFragmentV2 useWiFiAddGatewayFragment = UseWiFiAddGatewayFragmentV2.newInstance();
                // Adds the Wi-Fi setup fragment into the host's content container under its class
                // name as the tag.
                FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, useWiFiAddGatewayFragment, "UseWiFiAddGatewayFragmentV2");
            }

        });
        tvUseLine.setOnClickListener(v -> {
            // The progress dialog is hidden as soon as the check returns, whatever the result;
            // nothing more happens once the user has left this step.
            showDialog();
            NetworkUtils.asynCheckNetwork(UtilsSharedPreferences.getServerAddress(activity), availableNetwork -> {
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始检测系统是否有网结果:" + availableNetwork);
                hideDialog();
                if (!isAdded()) {
                    return;
                }
                if (!availableNetwork) {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "开始切换系统有网的WIFI");
                    // The server could not be reached, so the user is offered the Wi-Fi settings.
                    showNoNetWorDialog();
                } else {
                    // A reachable server moves on to the wired setup step.
                    FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, UseLineAddGatewayFragmentV2.newInstance(), UseLineAddGatewayFragmentV2.BS_TAG);
                }
            });
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
    }

    private void showWifiDialog() {
        // Built once and reused on later taps. The added check stops a second show of the same
        // instance, so the show is run at once.
        if (wifiHintDialog == null) {
            wifiHintDialog = new OomiTwoOptionsDialog();
            wifiHintDialog.setViewData(getString(R.string.change_wifi), getString(R.string.change_wifi_des), getString(R.string.change_wifi_right_button));
            wifiHintDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    // The right button opens the system Wi-Fi settings page through OobUtils.
                    OobUtils.toWiFiSetPage(getActivity());
                }
            });
        }
        if (!wifiHintDialog.isAdded()) {
            wifiHintDialog.show(getFragmentManager(), null);
            getFragmentManager().executePendingTransactions();
        }
    }

    private void showNoNetWorDialog() {
        if (noNetWorkDialog == null) {
            noNetWorkDialog = new OomiOneOptionsDialog();
            noNetWorkDialog.setViewData(getString(R.string.wifi_not_connect_title), getString(R.string.wifi_not_connect_des), getString(R.string.wifi_not_connect_right_button));
            // The user can also dismiss this dialog by touching outside it.
            noNetWorkDialog.setCanceledOnTouchOutside(true);
            noNetWorkDialog.setOnClickListener(() -> OobUtils.toWiFiSetPage(getActivity()));
        }
        // The dialog is shown again only while it is not visible, so repeated failed checks do not
        // open it twice.
        if (!noNetWorkDialog.isVisible()) {
            noNetWorkDialog.show(getFragmentManager(), null);
        }
    }
}
