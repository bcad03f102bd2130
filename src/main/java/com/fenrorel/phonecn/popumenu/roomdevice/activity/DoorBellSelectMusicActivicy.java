/*
 * Shows a doorbell music-selection page as an embedded H5 widget. onCreate reads the "deviceInfo"
 * and "resId" extras and passes the device uuid, model and resource id to AddH5WidgetHelper, which
 * places the widget in h5container using the support fragment manager. When the screen is
 * destroyed, the cordova callback data stored under the device uuid is removed.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;

import org.apache.cordova.fenrorel.api.FTP2PApi;

public class DoorBellSelectMusicActivicy extends BaseActivity implements View.OnClickListener {
    private AddH5WidgetHelper addH5WidgetHelper;
    private DeviceInfo devRs;
    private String resid;
    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_select_music);
        LinearLayout h5container=findViewById(R.id.h5container);
        addH5WidgetHelper = new AddH5WidgetHelper();
        RadioButton rdBack=findViewById(R.id.rdBack);
        // The device extra must be present, because both onCreate and onDestroy use it without a
        // check. resid is null when the caller omits "resId", and DoorBellSetMusicActivicy only
        // sends it for resources containing "multisiren01".
        devRs=(DeviceInfo)getIntent().getSerializableExtra("deviceInfo");
        resid=getIntent().getStringExtra("resId");
        rdBack.setOnClickListener(this);
        addH5WidgetHelper.addDoorBellH5Widget(devRs.getDeviceUuid(),devRs.getModel(),resid,h5container,getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that DoorBellSetMusicActivicy stored under this uuid just before
        // starting this screen.
        FTP2PApi.removeCordovaCallbackData(devRs.getDeviceUuid());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rdBack) {
                finish();
        }
    }
}
