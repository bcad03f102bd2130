/*
 * Shows details of the Wi-Fi network passed in through setScanResult: its SSID, a strength label
 * derived from the signal level, the link speed from FTWifiHelper, and a security label derived
 * from the capabilities string. initView wires the views and creates one WiFiListFragment. The
 * change button, the disconnect button (after disconnecting) and the activity's back callback all
 * switch to that fragment. setScanResult has to be called before initData runs; without a result
 * the detail fields stay empty.
 */
package com.fenrorel.phonecn.fragment;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.wifi.FTWifiHelper;

public class WiFiConnectionSuccessfulFragment extends BaseFragment implements  View.OnClickListener, WiFiActivity.OnWifiBackClickListener {

    private TextView connectedWiFiName;
    private TextView connectedWiFiStrength;
    private TextView connectedWiFiSpeed;
    private TextView connectedWiFiSecurity;
    private TextView changeWiFiBtn;
    private TextView disconnectedWiFiBtn;

    private FTWifiHelper wifiHelper;
    private ScanResult scanResult;
    /**
     * Created once in initView and reused by all three navigation paths.
     */
    private WiFiListFragment wiFiListFragment;

    public WiFiConnectionSuccessfulFragment() {

    }

    public void setScanResult(ScanResult bean) {
        this.scanResult = bean;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_wifi_connectd_layout, null);
        connectedWiFiName = (TextView) view.findViewById(R.id.connected_wifi_name);
        connectedWiFiStrength = (TextView) view.findViewById(R.id.connected_wifi_signal_strength_text);
        connectedWiFiSpeed = (TextView) view.findViewById(R.id.connected_wifi_connection_speed_text);
        connectedWiFiSecurity = (TextView) view.findViewById(R.id.connected_wifi_security_text);

        changeWiFiBtn = (TextView) view.findViewById(R.id.change_wifi_btn);
        changeWiFiBtn.setOnClickListener(this);
        disconnectedWiFiBtn = (TextView) view.findViewById(R.id.disconnect_wifi_btn);
        disconnectedWiFiBtn.setOnClickListener(this);

        ((WiFiActivity)mActivity).setOnWifiBackClickListener(this);

        wifiHelper = FTWifiHelper.getInstance(mActivity);
        wiFiListFragment = new WiFiListFragment();
        return view;
    }

    @Override
    protected void initData() {
        if (scanResult != null) {
            connectedWiFiName.setText(scanResult.SSID);
            // level is in dBm; for example -60 gives the average label.
            String wiFiStrength = getWiFiStrength(scanResult.level);
            connectedWiFiStrength.setText(wiFiStrength);
            // The speed comes from the helper rather than the scan result, with Mbps appended.
            connectedWiFiSpeed.setText(wifiHelper.getWiFiSpeed() + "Mbps");
            String cryptographicType = getCryptographicType(scanResult);
            connectedWiFiSecurity.setText(cryptographicType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_wifi_btn:
                ((WiFiActivity)mActivity).replaceFragment(R.id.add_wifi_fragment, wiFiListFragment);
                break;
            case R.id.disconnect_wifi_btn:
                // Disconnects first, then shows the list.
                wifiHelper.disconnectWifi();
                ((WiFiActivity)mActivity).replaceFragment(R.id.add_wifi_fragment, wiFiListFragment);
                break;
        }
    }

    //获得wifi强度
    private String getWiFiStrength(int wiFiLevel){
        String wiFiStrength=getString(R.string.setting_wifi_info_average);
        // Bands: -55 and above is strong, -56 to -80 is average, below -80 is weak, so -80 is
        // average and -81 is weak. The three branches cover every int, so the initial value is
        // always replaced.
        if(wiFiLevel >= -55){
            wiFiStrength=getString(R.string.setting_wifi_info_strong);
        }else if(wiFiLevel<-55&&wiFiLevel>=-80){
            wiFiStrength=getString(R.string.setting_wifi_info_average);
        }else if(wiFiLevel<-80){
            wiFiStrength=getString(R.string.setting_wifi_info_weak);
        }
        return wiFiStrength;
    }

    //获得wifi加密方式
    private String getCryptographicType(ScanResult scanResult){
        String cryptographicType="";
        String capabilities=scanResult.capabilities;
        // Matching ignores case through toUpperCase. WPA2-PSK does not contain WPA-PSK as a
        // substring, so [WPA2-PSK-CCMP] gives WPA2, and a string with both tokens gives WPA/WPA2.
        if (capabilities.toUpperCase().contains("WPA-PSK")) {
            cryptographicType="WPA";
        }
        if (capabilities.toUpperCase().contains("WPA2-PSK")) {
            cryptographicType = "WPA2";
        }
        if (capabilities.toUpperCase().contains("WPA-PSK") && capabilities.toUpperCase().contains("WPA2-PSK")) {
            cryptographicType = "WPA/WPA2";
        }
        // With no PSK token, as in [ESS] or [WEP], the label is None.
        if(TextUtils.isEmpty(cryptographicType)){
            cryptographicType="None";
        }
        return cryptographicType;
    }

    @Override
    public void wifiBack() {
        ((WiFiActivity)mActivity).replaceFragment(R.id.add_wifi_fragment, wiFiListFragment);
    }

}
