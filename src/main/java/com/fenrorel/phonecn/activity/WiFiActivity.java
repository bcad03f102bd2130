/*
 * Hosts one of two Wi-Fi fragments, keeps the screen on, and requests location, network-state and
 * Wi-Fi-state permissions at start. If the launching intent carries any extras it shows the
 * AP-to-WiFi fragment, and otherwise it shows the Wi-Fi list fragment. The back button is handed
 * to a listener that hosted code registers through setOnWifiBackClickListener. setWifiTitle lets
 * that code change the title text. The permission result is only logged.
 */
package com.fenrorel.phonecn.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.PermissionsActivity;
import com.fenrorel.phonecn.fragment.APToWiFiFragment;
import com.fenrorel.phonecn.fragment.WiFiListFragment;

public class WiFiActivity extends PermissionsActivity implements View.OnClickListener {
    private RadioButton wifi_back;
    /**
     * Stays null until setOnWifiBackClickListener is called, and while it is null a back tap does
     * nothing.
     */
    private OnWifiBackClickListener clickListener;
    private TextView wifiTitle;

    public void setOnWifiBackClickListener(OnWifiBackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the flag on the window keeps the display on for as long as this activity is
        // shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager
                .LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_wifi_layout);
        findViewById(R.id.settings_wifi_back).setOnClickListener(this);
        wifiTitle = (TextView) findViewById(R.id.wifi_title_display);
        Intent intentData = getIntent();
        Bundle extras = intentData.getExtras();
        // getExtras returns null when the intent has no extras. Any extra at all, whatever its
        // key, selects the AP-to-WiFi fragment.
        if (extras != null) {
            Log.d("erwzma", "onCreate: 1");
            replaceFragment(R.id.add_wifi_fragment, new APToWiFiFragment());
        } else {
            Log.d("erwzma", "onCreate: ");
            replaceFragment(R.id.add_wifi_fragment, new WiFiListFragment());
        }
        /**
         Android6.0 request permission
         **/
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        };
        // Request code 0 is the value onRequestPermissionsResult checks for.
        if (!checkPermissionAllGranted(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            //　如果请求被取消，那么结果数组就是空的。
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // When the request is cancelled the results array is empty, the loop does not run, and
            // isAllGranted stays true.
            if (isAllGranted) {
                // 如果所有的权限都授予了
                Log.d("hdyip", "onRequestPermissionsResult: 全部授予");
            } else {
                Log.d("hdyip", "onRequestPermissionsResult: 全部不授予");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_wifi_back:
                if (clickListener != null) {
                    clickListener.wifiBack();
                }
                break;
        }
    }

    public void setWifiTitle(String wifiName) {
        // A null name leaves the current title unchanged. wifiTitle is set in onCreate, so callers
        // must run after it.
        if (wifiName != null) {
            wifiTitle.setText(wifiName);
        }
    }

    public interface OnWifiBackClickListener {
        void wifiBack();
    }
}
