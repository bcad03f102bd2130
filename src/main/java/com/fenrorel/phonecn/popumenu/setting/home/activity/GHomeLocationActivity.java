/*
 * Shows the home name from preferences and a button that leads to the map picker
 * GLoactionMapActivity. The button first checks the coarse location permission; if it is missing,
 * the permission is requested and the decision comes back through onRequestPermissionsResult. If
 * permission is granted, the map opens. If it is denied and the system will not ask again, a
 * GSetLocationDialog points the user to settings. If it is denied in any other way, the map still
 * opens.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.popumenu.setting.home.dialog.GSetLocationDialog;

public class GHomeLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same code is checked in onRequestPermissionsResult, so results of other permission
     * requests are ignored.
     */
    private static final int REQUEST_LOC_CODE = 10001;
    private View back;
    private TextView tvTitle;
    private View setLcation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_ggm_home_location);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.ggm_back);
        back.setOnClickListener(this);
        setLcation = findViewById(R.id.tvSetLocation);
        setLcation.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(GSharedPreferences.getSharedPreferences("KEY_HOME_NAME"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ggm_back:
                finish();
                break;
            case R.id.tvSetLocation:
                tryToSetLocation();
                break;
        }

    }


    private void tryToSetLocation() {
        if (!checkIsAccessLocPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOC_CODE);

        } else {
            navToMap();
        }
    }

    private boolean checkIsAccessLocPermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }


    private void navToMap() {

        startActivity(new Intent(this, GLoactionMapActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android may deliver an empty grantResults when the request is interrupted, and in that
        // case nothing happens.
        if (requestCode == REQUEST_LOC_CODE && grantResults.length > 0) {
            // Only one permission was requested, so only the first result matters.
            boolean allowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            onRequestLocPermission(allowed);
        }
    }

    private void onRequestLocPermission(boolean allowed) {
        if (allowed) {
            navToMap();
        } else {
            if (isLocationPermissionForbiddenForever()) {
                guideUserToSetting();
            } else {
                navToMap();
            }
        }
    }

    private void guideUserToSetting() {
        GSetLocationDialog dialog = new GSetLocationDialog();
        dialog.show(getSupportFragmentManager(), "");
    }

    private boolean isLocationPermissionForbiddenForever() {
        // After a denial, shouldShowRequestPermissionRationale returns false only when the user
        // chose not to be asked again. That is why this check is used only on the denied path.
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
