/*
 * Shows the HTML sensor-calibration page for the device passed in the intent and reports success
 * when a device-control broadcast arrives. onCreate loads www/settings/sensorCalibration.html into
 * h5_view through AddH5WidgetHelper, passing deviceUuid, model and language as key-value pairs,
 * and then registers the receiver. onDestroy unregisters that receiver and removes the Cordova
 * callback data kept under the same device uuid.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import org.apache.cordova.fenrorel.api.FTP2PApi;

/**
 * 传感器校准 html界面
 */

public class SensorCalibrationActivity extends BaseActivity {

    private DeviceInfo devRs;
    private AddH5WidgetHelper addH5WidgetHelper;

    private SensorCalibrationReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_calibration_layout);

        // The deviceInfo extra is required; a missing one would fail at getDeviceUuid below and
        // again in onDestroy.
        devRs = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");

        addH5WidgetHelper = new AddH5WidgetHelper();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.h5_view);
        // The saved app language goes to the page so it can render in the same language.
        String language = UtilsSharedPreferences.getLanguage();
        addH5WidgetHelper.addUrlWidget(linearLayout, getSupportFragmentManager(),"www/settings/"
                + "sensorCalibration" + ".html",
                "deviceUuid", devRs.getDeviceUuid(),"model", devRs.getModel(),
                "language", language);

        receiver=new SensorCalibrationReceiver();
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(receiver,new IntentFilter("ACTION_FTP2PAPI_DEVICECONTROL_SUCCESS"));
    }

    class SensorCalibrationReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_FTP2PAPI_DEVICECONTROL_SUCCESS")){
                // Forwards a sensorCalibration status message so listeners learn the calibration
                // command succeeded, then shows a success toast.
                FTNotificationMessageImpl.sendDeviceStatusMsg("sensorCalibration","","true","true");
                OomiToast.showOomiToast(SensorCalibrationActivity.this,getString(R.string.set_succeed));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering must happen here, or the destroyed activity would leak the receiver.
        unregisterReceiver(receiver);
        // Clears callback data stored under this device's uuid so it does not outlive the page.
        FTP2PApi.removeCordovaCallbackData(devRs.getDeviceUuid());
    }

}
