/*
 * Shows version and identity details for one device, selected by the serial number in the
 * "OOMI_DEVICE_SERIALNUMBER" extra. The model comes from the local DeviceInfo table. For FT101 the
 * screen shows hardware, firmware, software and IP rows from stored values and requests fresh
 * versions with FTP2PCMD.getCubeVersion. Every other model shows the Z-Wave version and the
 * manufacturer and product IDs from DeviceAbout, requested with getDeviceVersion. Stored values
 * are drawn at once, and VersionReceiver redraws the matching rows when a version or wifi
 * broadcast arrives. A fixed list of models decides whether the serial-number row is shown.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceAbout;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceAboutImpl;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.List;

import litepal.crud.DataSupport;

public class DeviceAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The RelativeLayout fields are whole rows whose visibility depends on the model; the TextView
     * fields hold the values inside them.
     */
    private RelativeLayout firmwareItem;
    private RelativeLayout softwareItem;
    private RelativeLayout zwaveItem;
    private RelativeLayout manufacturerItem;
    private RelativeLayout productItem;
    private RelativeLayout addressItem;
    private RelativeLayout serialNumberItem;
    private TextView hardwareVersion;
    private RelativeLayout hardwareItem;
    private TextView firmwareVersion;
    private TextView zwaveVersion;
    private TextView manufacturerID;
    private TextView productID;
    private TextView softwareVersion;
    private TextView addressID;
    private TextView serialNumberCode;
    private VersionReceiver versionReceiver;
    private String deviceSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_about_layout);
        Bundle extras = getIntent().getExtras();
        deviceSn = extras.getString("OOMI_DEVICE_SERIALNUMBER");
        findViewById(R.id.device_about_detail_back).setOnClickListener(this);
        hardwareItem = (RelativeLayout) findViewById(R.id.device_abouts_hardware_version_item);
        firmwareItem = (RelativeLayout) findViewById(R.id.device_abouts_firmware_version_item);
        zwaveItem = (RelativeLayout) findViewById(R.id.device_abouts_zwave_version_item);
        manufacturerItem = (RelativeLayout) findViewById(R.id.device_abouts_manufacturer_id_item);
        productItem = (RelativeLayout) findViewById(R.id.device_abouts_product_id_item);
        softwareItem = (RelativeLayout) findViewById(R.id.device_abouts_software_version_item);
        addressItem = (RelativeLayout) findViewById(R.id.device_abouts_ip_address_item);
        serialNumberItem = (RelativeLayout) findViewById(R.id.device_abouts_serial_number_item);
        hardwareVersion = (TextView) findViewById(R.id.device_abouts_hardware_version_code);
        firmwareVersion = (TextView) findViewById(R.id.device_abouts_firmware_version_code);
        zwaveVersion = (TextView) findViewById(R.id.device_abouts_zwave_version_code);
        manufacturerID = (TextView) findViewById(R.id.device_abouts_manufacturer_id_code);
        productID = (TextView) findViewById(R.id.device_abouts_product_id_code);
        softwareVersion = (TextView) findViewById(R.id.device_abouts_software_version_code);
        addressID = (TextView) findViewById(R.id.device_abouts_ip_address_code);
        serialNumberCode = (TextView) findViewById(R.id.device_abouts_serial_number_code);

        // The receiver is registered before the version requests below are sent, so a reply
        // broadcast that arrives soon after is still handled.
        versionReceiver = new VersionReceiver();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_CUBE_VERSION");
            intentFilter.addAction("ACTION_DEVICE_VERSION");
            intentFilter.addAction("ACTION_CUBE_WIFI");
            registerReceiver(versionReceiver, intentFilter);
        } catch (Exception e) {

        }
        if (deviceSn != null) {
            String model = getDeviceModel(deviceSn);

            // When no DeviceInfo row matches the serial, the model is null: no request is sent and
            // every row keeps its layout visibility.
            if (model != null) {
                if (model.equals("FT101")) {
                    String serialnumber = deviceSn;
                    zwaveItem.setVisibility(View.GONE);
                    manufacturerItem.setVisibility(View.GONE);
                    productItem.setVisibility(View.GONE);
                    serialNumberCode.setText(serialnumber);
                    // The request is answered asynchronously, so the stored values are shown right
                    // away and refreshed later by VersionReceiver.
                    FTP2PCMD.getCubeVersion();
                    showCubeInfo();
                    showCubeIPAddress();
                } else {
                    hardwareItem.setVisibility(View.GONE);
                    firmwareItem.setVisibility(View.GONE);
                    softwareItem.setVisibility(View.GONE);
                    addressItem.setVisibility(View.GONE);
                    BaseDevice baseDevice = new BaseDevice();
                    baseDevice.setSn(deviceSn);
                    // Only the serial number is set on the BaseDevice passed to the version
                    // request.
                    FTP2PCMD.getDeviceVersion(baseDevice);
                    showDeviceVersionInfo();
                }

                // The string switch compares with equals, so the match is exact and
                // case-sensitive. FT101 is in the list, so its serial row is always shown, and any
                // model not listed has the row hidden.
                switch (model) {
                    case "FT101":
                    case "FT096":
                    case "FT100":
                    case "FT172":
                    case "FT098":
                    case "FT099":
                    case "FT109":
                    case "FT112":
                    case "FT118":
                    case "FT121":
                    case "FT116":
                    case "FT132":
                    case "FT122":
                    case "FT130":
                    case "FT111":
                    case "FT149":
                    case "FT139":
                    case "FT014":
                    case "FT153":
                    case "FT151":
                    case "FT145":
                    case "FT156":
                    case "FT037":
                    case "FT050":
                    case "FT143":
                    case "FT057":
                    case "FT157":
                    case "FT154":
                    case "FT152":
                    case "FT155":
                    case "FT138":
                    case "FT070":
                    case "FT163":
                    case "FT140":
                    case "FT141":
                    case "FT147":
                    case "FT169":
                    case "FT076":
                    case "FT174":
                        serialNumberCode.setText(deviceSn);
                        serialNumberItem.setVisibility(View.VISIBLE);
                        break;
                    default:
                        serialNumberItem.setVisibility(View.GONE);
                        break;
                }

            }
        }
    }

    private String getDeviceModel(String deviceSn) {
        // A LitePal query on the serial number. If several rows match, the first one's model is
        // used; no match gives null.
        List<DeviceInfo> deviceInfos = DataSupport.where("serialNumber=?", deviceSn).find(DeviceInfo.class);
        String model = null;
        if (deviceInfos != null && deviceInfos.size() > 0) {
            model = deviceInfos.get(0).getModel();
        }
        return model;
    }

    @Override
    protected void reInitView() {

    }

    private class VersionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // The model is looked up again for each broadcast. ACTION_CUBE_VERSION redraws only
            // for FT101; for other models it matches neither later branch and is ignored.
            // ACTION_CUBE_WIFI redraws the IP text for any model, even when that row is hidden.
            String model = getDeviceModel(deviceSn);
            if (model != null && intent.getAction().equals("ACTION_CUBE_VERSION") && model.equals("FT101")) {
                showCubeInfo();
            } else if (intent.getAction().equals("ACTION_CUBE_WIFI")) {
                showCubeIPAddress();
            } else if (intent.getAction().equals("ACTION_DEVICE_VERSION")) {
                showDeviceVersionInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(versionReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_about_detail_back:
                finish();

                break;
        }
    }

    private void showCubeInfo() {
        // A missing hardware version falls back to a fixed default, while a missing firmware or
        // software version leaves the current text unchanged.
        String value = PreferencesDbImpl.getPreferencesDbValue("cubeHardwareVersion");
        if (value == null) {
            value = "1.0.0.0";
        }
        hardwareVersion.setText(value);
        value = PreferencesDbImpl.getPreferencesDbValue("cubeFirmwareVersion");
        if (value != null) {
            firmwareVersion.setText(value);
        }
        value = PreferencesDbImpl.getPreferencesDbValue("cubeSoftwareVersion");
        if (value != null) {
            softwareVersion.setText(value);
        }

    }

    private void showCubeIPAddress() {
        String ipAddress = UtilsSharedPreferences.getCubeWifiIP();
        // A null or empty stored IP shows a fixed fallback address instead.
        if (ipAddress != null && !ipAddress.equals("")) {
            addressID.setText(UtilsSharedPreferences.getCubeWifiIP());
        } else {
            addressID.setText("192.168.43.1");
        }
    }

    private void showDeviceVersionInfo() {
        DeviceAbout deviceAbout = DeviceAboutImpl.getDeviceAbout(deviceSn);
        if (deviceAbout != null) {
            zwaveVersion.setText(deviceAbout.getZwaveVersion());
            try {
                // The ID is stored as a decimal string and shown as lowercase hex without padding,
                // so "271" shows as "10f" and "-1" as "ffffffff". A null or non-numeric value
                // makes parseInt throw, and the raw text is shown instead.
                String hexString = Integer.toHexString(Integer.parseInt(deviceAbout.getManufacturerID()));
                manufacturerID.setText(hexString);

            } catch (Exception e) {
                manufacturerID.setText(deviceAbout.getManufacturerID());
            }
            try {
                // Converted to hex the same way as the manufacturer ID, with the same fallback to
                // the raw text.
                String hexString = Integer.toHexString(Integer.parseInt(deviceAbout.getProductID()));
                productID.setText(hexString);

            } catch (Exception e) {
                productID.setText(deviceAbout.getProductID());
            }
        }
    }
}
