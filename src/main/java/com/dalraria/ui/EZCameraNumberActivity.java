/*
 * First screen of the camera add flow. It shows how many new cameras the scan left in
 * EZApplication.ezDeviceInfoList and moves on to EZVerificationActivity. It adds itself to
 * EZApplication.activities so that the success screen can finish it when the list becomes empty.
 */
package com.dalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.ezopenlibrary.R;

public class EZCameraNumberActivity extends EZBaseActivity implements View.OnClickListener {

    private View backView;
    private TextView nextView,tvTitle,tvDetectedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets EZCameraAddSuccessActivity finish this screen once no cameras are
        // left to add.
        EZApplication.activities.add(this);
        setContentView(R.layout.activity_ezcamera_number);
        init();
    }

    private void init() {
        backView = findViewById(R.id.carmera_back);
        nextView = findViewById(R.id.tvRight);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.ez_ezviz));
        nextView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        nextView.setText(getString(R.string.next));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is rebuilt on every resume from the shared list's current size. For example, 3
        // pending cameras fill the format argument with 3.
        String s=String.format(getResources().getString(R.string.ez_cameras_detected_title),EZApplication.ezDeviceInfoList.size());
        tvDetectedTitle=findViewById(R.id.tvDetectedTitle);
        tvDetectedTitle.setText(s);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.carmera_back) {
            finish();
        } else if (view.getId() == R.id.tvRight) {
            // Back only finishes this screen, while Next pushes the verification screen on top and
            // keeps this one in the back stack.
            Intent intent=new Intent(this,EZVerificationActivity.class);
            startActivity(intent);
        }
    }
}
