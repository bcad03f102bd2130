/*
 * Shows a device's name as the title and hosts DeviceDetailsFragment in the page container. The
 * device comes from a static field that callers set with setDeviceInfo before starting the
 * activity, not from the intent.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.fragment.DeviceDetailsFragment;

public class DeviceDetailsActivity extends BaseActivity implements View.OnClickListener{

    private RadioButton back;
    private TextView deviceNameDisplay;
    /**
     * Because the field is static, every instance shares it, and it holds the last device that was
     * set until it is replaced.
     */
    private static DeviceInfo deviceInfo;

    public static void setDeviceInfo(DeviceInfo deviceInfo2){
        deviceInfo=deviceInfo2;
    }

    public DeviceInfo getDeviceInfo(){
        return deviceInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details_layout);
        deviceNameDisplay=(TextView)findViewById(R.id.device_detail_title_display);
        back=(RadioButton)findViewById(R.id.device_detail_back);
        back.setOnClickListener(this);
        initDate();
        addFragment(R.id.add_device_detail_fragment,new DeviceDetailsFragment());
    }

    private void initDate() {
        // If no device has been set, the title keeps its layout text.
        if(deviceInfo!=null){
            String deviceName=deviceInfo.getDeviceName();
            deviceNameDisplay.setText(deviceName);
        }
    }


    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.device_detail_back:
                finish();

                break;
        }
    }
}
