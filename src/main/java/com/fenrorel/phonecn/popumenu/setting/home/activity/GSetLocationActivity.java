/*
 * Entry screen for setting the home location. It shows the stored home name and, when set location
 * is tapped, makes sure coarse location permission has been asked before opening the map picker.
 * If the permission is missing, it requests it and decides in onRequestPermissionsResult. A grant
 * opens the map, and a denial also opens the map unless the system would no longer show the
 * prompt, in which case a dialog appears instead. The extra button opens GHomeLocationActivity.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.popumenu.setting.home.dialog.GSetLocationDialog;

public class GSetLocationActivity extends BaseActivity implements View.OnClickListener {
    private View back;
    private static final int REQUEST_LOC_CODE = 10001;
    private View setLcation;
    private ImageButton btnKnowMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_ggm_set_location);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.ggm_back);
        setLcation = findViewById(R.id.tvSetLocation);
        btnKnowMore = findViewById(R.id.btn_know_more);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(GSharedPreferences.getSharedPreferences("KEY_HOME_NAME"));
        back.setOnClickListener(this);
        setLcation.setOnClickListener(this);
        btnKnowMore.setVisibility(View.VISIBLE);
        btnKnowMore.setImageResource(R.mipmap.icon_more);
        btnKnowMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ggm_back) {
            finish();
        } else if (v.getId() == R.id.tvSetLocation) {
            tryToSetLocation();
        }else if (v.getId() == R.id.btn_know_more) {
            startActivity(new Intent(this,GHomeLocationActivity.class));
        }
    }

    private void tryToSetLocation() {
        // With the permission already held, the map opens at once; otherwise the answer comes back
        // under REQUEST_LOC_CODE.
        if (!checkIsAccessLocPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOC_CODE);
        } else {
            navToMap();
        }
    }

    private boolean checkIsAccessLocPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationPermissionForbiddenForever() {
        // After a denial, the system not offering a rationale is taken as the case where the user
        // chose not to be asked again.
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOC_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            onRequestLocPermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void onRequestLocPermission(boolean grant) {
        if (grant) {
            navToMap();
        } else {
            if (isLocationPermissionForbiddenForever()) {//选择不再提示
                guideUserToSetting();
            } else {
                navToMap();
            }
        }
    }

    private void guideUserToSetting() {
        new GSetLocationDialog().show(getSupportFragmentManager(),"");
    }

    private void navToMap() {
        startActivity(new Intent(this, GLoactionMapActivity.class));
        // This screen is finished, so going back from the map skips it.
        finish();
    }
    @Override
    protected void reInitView() {

    }
}
