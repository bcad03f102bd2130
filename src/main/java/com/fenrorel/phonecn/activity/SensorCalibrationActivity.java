/*
 * Builds a sensor calibration screen for one device and reports whether a save reached the device.
 * onCreate reads the stored motion sensitivity, temperature and humidity values, plus illuminance
 * for some models, from the local device database. It passes them as key/value pairs to an
 * embedded HTML page. The save button sends a device property message and shows a wait dialog with
 * a 15-second timeout. The dialog is closed either by the ACTION_SETDEVPROPERTY broadcast, which
 * carries the result, or by the timeout callback; a failed result and a timeout show the same
 * error dialog.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorCalibrationActivity extends BaseActivity implements View.OnClickListener,DialogUtils.OnTimeOutListener{
    /** 返回键 */
    private RadioButton back;
    /** 确定键 */
    private TextView saveBtn;
    /** 设备唯一标识 */
    private String deviceSN;
    /** 温度校准 */
    private String temperatureResourceID;
    /** 湿度校准 */
    private String humidityResourceID;
    /** 灵敏度校准 */
    private String sensitivityResourceID;
    /** 操作的弹窗 */
    private DialogUtils dialogUtils;
    /** 插入H5 */
    private AddH5WidgetHelper addH5WidgetHelper;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; hides the wait dialog when
     * the device reports the outcome of a save.
     */
    private SetDevPropertyReceiver receiver;
    /**
     * Model string from the launching intent; when it contains "FT172", illuminance values are
     * also read and passed to the page.
     */
    private String model;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_calibration_layout);
        back = (RadioButton) findViewById(R.id.senor_calibration_back);
        saveBtn = (TextView) findViewById(R.id.senor_calibration_save_btn);
        back.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        deviceSN = getIntent().getExtras().getString("OOMI_DEVICE_SERIALNUMBER");
        model = getIntent().getExtras().getString("model");
        dialogUtils = DialogUtils.getInstance();
        addH5WidgetHelper = new AddH5WidgetHelper();
        LinearLayout h5View = (LinearLayout) findViewById(R.id.h5_view);

        // Each stored value below is a JSON object whose key matches the property name. A missing
        // record, an empty value or a parse error leaves the default in place: 5 for sensitivity
        // and 0 for the others.
        sensitivityResourceID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "pir01");
        int sensitivity = 5;
        DeviceAndResourceInfo sensitivityInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(sensitivityResourceID, "sensitivity");
        if(sensitivityInfo != null){
            String values = sensitivityInfo.getValue();
            if(values != null && !values.isEmpty()){
                try {
                    JSONObject data = new JSONObject(values);
                    sensitivity = data.getInt("sensitivity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The raw sensitivity is mapped to one of three levels before it reaches the page; see
        // sensitivityAdapter.
        sensitivity = sensitivityAdapter(sensitivity);

        temperatureResourceID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "temperature01");
        // The "recalibrate" property holds the calibration offset, while "temperature" below holds
        // the current reading. The page gets the offset as "temperature" and the reading as
        // "temperatureShow"; humidity and illuminance follow the same split.
        int temperatureRecalibrate = 0;
        DeviceAndResourceInfo temperatureRecalibrateInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(temperatureResourceID, "recalibrate");
        if(temperatureRecalibrateInfo != null){
            String values = temperatureRecalibrateInfo.getValue();
            if(values != null && !values.isEmpty()){
                try {
                    JSONObject data = new JSONObject(values);
                    temperatureRecalibrate = data.getInt("recalibrate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int temperature = 0;
        DeviceAndResourceInfo temperatureInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(temperatureResourceID, "temperature");
        if(temperatureInfo != null){
            String values = temperatureInfo.getValue();
            if(values != null && !values.isEmpty()){
                try {
                    JSONObject data = new JSONObject(values);
                    temperature = data.getInt("temperature");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        humidityResourceID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN, "hum01");
        int humidityRecalibrate = 0;
        DeviceAndResourceInfo humidityRecalibrateInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(humidityResourceID, "recalibrate");
        if(humidityRecalibrateInfo != null){
            String values = humidityRecalibrateInfo.getValue();
            if(values != null && !values.isEmpty()){
                try {
                    JSONObject data = new JSONObject(values);
                    humidityRecalibrate = data.getInt("recalibrate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int humidity = 0;
        DeviceAndResourceInfo humidityInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(humidityResourceID, "humidity");
        if(humidityInfo != null){
            String values = humidityInfo.getValue();
            if(values != null && !values.isEmpty()){
                try {
                    JSONObject data = new JSONObject(values);
                    humidity = data.getInt("humidity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String lang = UtilsSharedPreferences.getLanguage();
        if (model.contains("FT172")){
            // Unlike the other resources, the illuminance resource ID is looked up by serial
            // number, resource type and property name together.
            String illuminanceResid = DeviceDatabaseImpl.getResourceBySnAndresTypeID(deviceSN, "lum01", "illuminance").getResID();
            int illuminance = 0;
            DeviceAndResourceInfo illuminanceInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(illuminanceResid, "illuminance");
            if(illuminanceInfo != null){
                String values = illuminanceInfo.getValue();
                if(values != null && !values.isEmpty()){
                    try {
                        JSONObject data = new JSONObject(values);
                        illuminance = data.getInt("illuminance");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            int illuminanceRecalibrate = 0;
            DeviceAndResourceInfo illuminanceRecalibrateInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(illuminanceResid, "recalibrate");
            if(illuminanceRecalibrateInfo != null){
                String values = illuminanceRecalibrateInfo.getValue();
                if(values != null && !values.isEmpty()){
                    try {
                        JSONObject data = new JSONObject(values);
                        illuminanceRecalibrate = data.getInt("recalibrate");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Arguments after the page path are alternating key/value strings, so keys and values
            // must stay paired. Numbers are turned into strings with +"".
            addH5WidgetHelper.addUrlWidget(h5View,getSupportFragmentManager(), "www/settings/sensorCalibration.html",
                    "sensitivityResourceID", sensitivityResourceID,"sensitivity", sensitivity+"",
                    "temperatureResourceID", temperatureResourceID,"temperature", temperatureRecalibrate+"",
                    "temperatureShow", temperature+"",
                    "humidityResourceID", humidityResourceID,"humidity",humidityRecalibrate+"",
                    "humidityShow", humidity+"",
                    "deviceSN",deviceSN,"model",model,"language",lang,"illuminanceResid",illuminanceResid+"",
                    "illuminanceShow", illuminance+"",
                    "illuminance", illuminanceRecalibrate+"");
        }else {
            // Same page and keys as the FT172 branch, without the three illuminance entries.
            addH5WidgetHelper.addUrlWidget(h5View,getSupportFragmentManager(), "www/settings/sensorCalibration.html",
                    "sensitivityResourceID", sensitivityResourceID,"sensitivity", sensitivity+"",
                    "temperatureResourceID", temperatureResourceID,"temperature", temperatureRecalibrate+"",
                    "temperatureShow", temperature+"",
                    "humidityResourceID", humidityResourceID,"humidity",humidityRecalibrate+"",
                    "humidityShow", humidity+"",
                    "deviceSN",deviceSN,"model",model,"language",lang);
        }

        // Registered only after the page is built, so a result broadcast can only be handled once
        // the screen is set up.
        receiver = new SetDevPropertyReceiver();
        registerReceiver(receiver,new IntentFilter("ACTION_SETDEVPROPERTY"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. The catch keeps onDestroy
        // from failing in that case.
        try {
            unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.senor_calibration_back:
                finish();
                break;
            case R.id.senor_calibration_save_btn:
                setDevProperty();
                break;
        }
    }

    /**
     * Sends the property message for the sensitivity resource and then opens a modal wait dialog.
     * The dialog stays open until the result broadcast hides it or the 15-second timeout fires
     * onTimeOut.
     */
    private void setDevProperty() {
        FTNotificationMessageImpl.sendDeviceStatusMsg(
                "setDevProperty", sensitivityResourceID, "", "");
        // The listener is set before the dialog is shown so that the timeout can always reach this
        // activity.
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(this, DialogUtils.SEC_15);
    }

    @Override
    public void onTimeOut() {
        setDevPropertyError();
    }

    /**
     * Shows a one-button dialog with the connection timeout text. The text is the same whether the
     * device answered with failure or did not answer.
     */
    private void setDevPropertyError() {
        ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.show(getFragmentManager(), null);
    }

    /**
     * Handles ACTION_SETDEVPROPERTY: it always hides the wait dialog, then shows the error dialog
     * unless the boolean result extra is true.
     */
    class SetDevPropertyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_SETDEVPROPERTY")) {
                dialogUtils.hideOomiDialog();
                // A broadcast without the extra defaults to false and is treated as a failure.
                if(!intent.getBooleanExtra("EXTRA_SETDEVPROPERTY",false)){
                    setDevPropertyError();
                }
            }
        }
    }

    /**
     * Buckets the stored sensitivity into 1, 3 or 5. Values below 3 give 1, 3 and 4 give 3, and 5
     * or more give 5. For example, 2 gives 1, 4 gives 3, 9 gives 5, and the default 5 stays 5.
     * Negative values also give 1.
     */
    private int sensitivityAdapter(int sensitivity){
        int adapterValue = 5;
        if(sensitivity < 3){
            adapterValue = 1;
        }else if(sensitivity >= 3 && sensitivity < 5){
            adapterValue = 3;
        }
        return adapterValue;
    }
}
