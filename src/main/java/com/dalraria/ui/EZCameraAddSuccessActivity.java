/*
 * Final screen of the camera add flow. Done closes only this screen while cameras remain in
 * EZApplication.ezDeviceInfoList. Once that list is empty, Done also finishes every activity
 * recorded in EZApplication.activities and clears that list.
 */
package com.dalraria.ui;

import android.os.Bundle;
import android.view.View;

import com.dalraria.application.EZApplication;
import com.ezopenlibrary.R;

public class EZCameraAddSuccessActivity extends EZBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezcamera_add_success);
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(EZApplication.ezDeviceInfoList.size()==0){
                    //关闭添加流程中的所有页面
                    for(int i = 0;i< EZApplication.activities.size();i++){
                        // Each finish() is wrapped separately, so one failure does not stop the
                        // remaining activities from closing.
                        try {
                            EZApplication.activities.get(i).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clearing the list drops the references to the finished activities, so the
                    // next add flow starts with an empty list.
                    EZApplication.activities.clear();
                }
                finish();
            }
        });
    }
}
