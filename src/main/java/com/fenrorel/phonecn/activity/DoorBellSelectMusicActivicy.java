/*
 * Shows the HTML widgets for one doorbell resource. The device is looked up by the "deviceSN"
 * extra and a display name is chosen for it. If the model contains either of the two listed codes,
 * the device name is used; otherwise the name comes from the ResourceInfo whose ID equals the
 * "resID" extra. The ID, the name, the device record, the container and an empty fragment map then
 * go to AddH5WidgetHelper, and the back radio button only closes the screen.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

public class DoorBellSelectMusicActivicy extends BaseActivity implements View.OnClickListener{

    /**
     * Created empty and passed to the helper together with the fragment manager; this activity
     * never reads it.
     */
    private Map<String,SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    private AddH5WidgetHelper addH5WidgetHelper;
    private String resName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_select_music);
        LinearLayout widgetContainer = (LinearLayout) findViewById(R.id.h5container);
        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();
        RadioButton back = (RadioButton) findViewById(R.id.rdBack);
        String resID=getIntent().getStringExtra("resID");

        String deviceSN=getIntent().getStringExtra("deviceSN");
        // At least one DeviceInfo must match the serial number, because get(0) on an empty result
        // throws IndexOutOfBoundsException.
        List<DeviceInfo> infoList=DataSupport.where("serialnumber=?",deviceSN).find(DeviceInfo.class);
        List<ResourceInfo> resourceInfoList=DataSupport.where("sn=?",deviceSN).find(ResourceInfo.class);
        DeviceInfo deviceInfo=infoList.get(0);
        if (deviceInfo.getModel().contains("FT149")||deviceInfo.getModel().contains("FT163")){
            resName=deviceInfo.getDeviceName();
        }else {
            // When several resources share the ID, the last match wins; when none matches, resName
            // stays null and null is passed to the helper.
            for (ResourceInfo resourceInfo:resourceInfoList){
                if (resID.equals(resourceInfo.getResID())){
                    resName=resourceInfo.getResName();
                }
            }
        }

        back.setOnClickListener(this);
        Log.e("ggf","  resID  "+resID);

        addH5WidgetHelper.addDoorBellH5Widget(resID,resName,deviceInfo,widgetContainer,getSupportFragmentManager(),superHtmlCustomWidgetFgList);
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rdBack:
                finish();
                break;
            default:
                break;
        }
    }
}
