/*
 * Shows a gateway's Wi-Fi status and lets the user move on to choosing another network. The status
 * object and device id come in through the arguments set by newInstance and are read in onCreate.
 * onViewCreated binds the views and fills them from that object. Tapping the change button polls
 * the gateway link on a background Observable, retrying before giving up. Only on success does it
 * push the Wi-Fi list screen, passing the SSID stored while rendering. The three annotated fields
 * are written to and read back from the instance-state Bundle through the companion AutoSaveState
 * helper.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.ftnetworklibrary.linklevel.GatewayWIfiStatusInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class GatewayWifiStatusFragment extends BaseSettingFragment implements View.OnClickListener {

    public static final String BS_TAG = "GatewayWifiStatus";

    private static final String DEV_UUID = "DEV_UUID";
    private static final String WIFI_STATUS = "WIFI_STATUS";
    /**
     * Turns the manual save and restore below on or off; while true, the annotated fields are
     * restored in onActivityCreated.
     */
    private static boolean __prototype_z_enable_save_state = true;

    /**
     * These three fields are what the AutoSaveState helper writes to and reads from the Bundle, so
     * they stay package-visible for it.
     */
    @AutoRestore
    GatewayWIfiStatusInfo wifiInfo;
    @AutoRestore
    String wifiSsid;
    @AutoRestore
    String devUuid;

    private TextView tvWifiName, tvWifiConnectStatus, tvWifiSignalStreng, tvWifiSpeed, tvWifiSecurityType, btnChangeWifi;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restoring before super means the fields are set again before the base class's
        // onActivityCreated runs.
        if (__prototype_z_enable_save_state && savedInstanceState != null) {
            GatewayWifiStatusFragmentAutoSaveState.onRestoreInstanceState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    public static GatewayWifiStatusFragment newInstance(String devuuid, GatewayWIfiStatusInfo wiInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(DEV_UUID, devuuid);
        bundle.putParcelable(WIFI_STATUS, wiInfo);
        GatewayWifiStatusFragment fragment = new GatewayWifiStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are re-read on every onCreate, so after a recreate devUuid and wifiInfo come
        // from them again as well as from saved state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            devUuid = bundle.getString(DEV_UUID, "");
            wifiInfo = bundle.getParcelable(WIFI_STATUS);
        }
    }


    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_wifi_connectd_layout, null);
    }

    @Override
    public void onViewCreated(View convertView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(convertView, savedInstanceState);

        tvWifiName = convertView.findViewById(R.id.connected_wifi_name);
        tvWifiConnectStatus = convertView.findViewById(R.id.tv_wifi_connect_status);
        // The status starts blank and is filled only when the gateway reports a station
        // connection, so a disconnected gateway shows no status text.
        tvWifiConnectStatus.setText("");
        // The disconnect button is hidden, and no click listener is attached to it here.
        convertView.findViewById(R.id.disconnect_wifi_btn).setVisibility(View.GONE);

        tvWifiSignalStreng = convertView.findViewById(R.id.connected_wifi_signal_strength_text);
        tvWifiSpeed = convertView.findViewById(R.id.connected_wifi_connection_speed_text);
        tvWifiSecurityType = convertView.findViewById(R.id.connected_wifi_security_text);

        btnChangeWifi = convertView.findViewById(R.id.change_wifi_btn);
        btnChangeWifi.setOnClickListener(this);
        accessWifiStatus();
    }




    private void accessWifiStatus() {
        renderWifiStatus(wifiInfo);
    }

    private void renderWifiStatus(GatewayWIfiStatusInfo wifiInfo) {
        // wifiSsid is kept so the change-Wi-Fi flow can pass the current network to the list
        // screen.
        wifiSsid = wifiInfo.getNetName();
        tvWifiName.setText(wifiInfo.getNetName());
        tvWifiSpeed.setText(wifiInfo.getNetSpeed());
        tvWifiSignalStreng.setText(getWiFiStrength(wifiInfo.getSignalStr()));
        if (wifiInfo.isWifiSta()) {
            tvWifiConnectStatus.setText(R.string.wifi_connected);
        }
        tvWifiSecurityType.setText(wifiInfo.getEncrypt());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_wifi_btn:
                changeWifi();
                break;
            case R.id.disconnect_wifi_btn:
                FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content, GatewayUseLanFragment.newInstance(), "GatewayUseLan");
                break;
        }
    }

    private void changeWifi() {
        connectToP2p();
    }

    private void connectToP2p() {
        // The filter turns a false result into an error, so retry can treat "not connected" the
        // same as a failure. retry(3) allows at most four checks in all, with a 3-second sleep
        // before each new try. For example, with the gateway offline throughout, the error path
        // runs after about 9 seconds of waiting. doFinally hides the loading view after success or
        // failure.
        checkP2pIsConnected()
                .filter(isConnected -> {
                    if (!isConnected) {
                        throw new Exception("p2p connect failed");
                    }
                    return true;
                })
                .retry(3, throwable -> {
                    Thread.sleep(3000);
                    return true;
                })
                .compose(RxUtil.ioToMain())
                .doFinally(() -> hideLoading())
                .subscribe(new GlobalObserver<Boolean>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // The subscription is handed to the base class before loading is shown, so
                        // that class can dispose of it.
                        addDisposableUtilDestroy(d);
                        showLoading();
                    }

                    @Override
                    public void onCustomNext(Boolean aBoolean) {
                        FragmentUtil.addFragmentBackStack(getFragmentManager(), R.id.layout_content, GatewayWifiListFragment.newInstance(wifiSsid), "GatewayWifiList");
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Reached only after every retry has failed or the check itself threw.
                        showError(getString(R.string.error_could_not_connect_gateway));
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    private Observable<Boolean> checkP2pIsConnected() {
        // fromCallable runs isGatewayConnected again on each subscription, so each retry takes a
        // fresh reading.
        return Observable.fromCallable(() -> isGatewayConnected());
    }

    /**
     * Returns true only when the phone has a network and the P2P layer reports the gateway online.
     * Either one alone gives false.
     */
    private boolean isGatewayConnected() {
        boolean isGatewayConnected = false;
        if (NetworkUtils.isNetworkConnected()) {
            if (FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus()) {// get online status of the gateway
                isGatewayConnected = true;
            }
        }
        return isGatewayConnected;
    }

    /**
     * Maps a numeric signal string to a label. Text that cannot be parsed, and exactly 0, both
     * give an empty string. Values of -55 or more are strong, -56 to -79 average, and -80 or less
     * weak; for example "-60" gives average.
     */
    private String getWiFiStrength(String signalStrength) {
        int strength = 0;
        String strengthText = "";
        try {
            strength = Integer.valueOf(signalStrength);
        } catch (Exception e) {

        }
        if (strength != 0) {
            if (strength >= -55) {
                strengthText = getString(R.string.setting_wifi_info_strong);
            } else if (strength > -80) {
                strengthText = getString(R.string.setting_wifi_info_average);
            } else {
                strengthText = getString(R.string.setting_wifi_info_weak);
            }
        }
        return strengthText;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fields are written before super, matching the restore order in onActivityCreated.
        GatewayWifiStatusFragmentAutoSaveState.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

}
