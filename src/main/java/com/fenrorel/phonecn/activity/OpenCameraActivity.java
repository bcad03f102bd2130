/*
 * Handles the step after login where the user scans a code to connect. The connect button asks for
 * camera permission if needed and then starts QrCodeActivity for a result. The scanned text is
 * handed to ObtainCubeData while a wait dialog shows. A success report from the base class (P2P,
 * Bluetooth, or Wi-Fi after a scan) stores a flag, hides the dialog and opens ContentActivity. The
 * back button logs the user out and returns to login.
 */
package com.fenrorel.phonecn.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.database.entities.AccountInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.account.OomiLoginActivity;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.PermissionsActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.helper.ObtainCubeData;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.zxing.QrCodeActivity;
import com.fenrorel.util.UtilsSharedPreferences;

import litepal.crud.DataSupport;

public class OpenCameraActivity extends PermissionsActivity implements View.OnClickListener{

    private DialogUtils dialogUtils;
    /**
     * Set only when a scan result arrives; wifiConnected acts only while it is true, so Wi-Fi
     * connections reported before a scan do not navigate away.
     */
    private boolean IS_CONNECTED_AP = false;  //是否连接ap
    /**
     * Serves as the permission request code and also as the request code for the QrCodeActivity
     * result, which onActivityResult checks.
     */
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;    // 打开摄像头权限请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_camera_layout);
        RadioButton backButton = (RadioButton) findViewById(R.id.open_camera_back);
        TextView titleTV = (TextView) findViewById(R.id.camera_title_content);
        TextView contentTV = (TextView) findViewById(R.id.camera_alert_content);
        TextView connectBtn = (TextView) findViewById(R.id.connect_to_cube_btn);
        TextView noCameraBtn = (TextView) findViewById(R.id.without_camera_btn);
        backButton.setOnClickListener(this);
        connectBtn.setOnClickListener(this);
        noCameraBtn.setOnClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        // On recreation the fragment manager restores the earlier PermissionFragment, so a new one
        // is added only on first creation.
        if (savedInstanceState == null) {
            addBroadcastFragment();
        }
    }

    private void addBroadcastFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PermissionFragment permissionFragment = new PermissionFragment();
        transaction.add(permissionFragment, null);
        transaction.commit();
        // Commits at once so the headless fragment is attached before onCreate returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan that returns data proceeds; a cancelled scan or a null intent
        // leaves the screen as it is.
        if (requestCode == OOMI_PERMISSIONS_REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                IS_CONNECTED_AP = true;
                dialogUtils.showOomiDialog(this);
                String str = data.getStringExtra("codedContent");
                // The decoded text goes to ObtainCubeData; the dialog stays up until one of the
                // link callbacks below hides it.
                ObtainCubeData.newInstance(str);
            }
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void p2pLinkFailed() {
        // Only logs; no navigation happens on failure.
        LogUtil.getInstance().d("FTphone_log_key_Link_Status", "p2p连接失败");
    }

    @Override
    protected void p2pLinkSucceed() {
        LogUtil.getInstance().d("FTphone_log_key_Link_Status", "===p2p连接成功===");
        // Records that cube info was obtained by scanning before moving on; finish drops this
        // screen from the back stack.
        UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_SCAN_CUBE_INFO_KEY", true);
        dialogUtils.hideOomiDialog();
        ActivityIntent.startActivitys(this, ContentActivity.class);
        finish();
    }

    @Override
    protected void bluetoothLinkSucceed() {
        LogUtil.getInstance().d("FTphone_log_key_Link_Status", "===bluetoothLinkSucceed===");
        UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_SCAN_CUBE_INFO_KEY", true);
        dialogUtils.hideOomiDialog();
        ActivityIntent.startActivitys(this,ContentActivity.class);
        finish();
    }

    @Override
    protected void wifiConnected(String wifiSSID) {
        LogUtil.getInstance().d("FTphone_log_key_Link_Status", "Wi-Fi连接成功 wifiSSID : " + wifiSSID);
        // Ignored unless a scan result has already arrived in this instance.
        if (IS_CONNECTED_AP){
            UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_SCAN_CUBE_INFO_KEY", true);
            dialogUtils.hideOomiDialog();
            ActivityIntent.startActivitys(this,ContentActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_camera_back:
                // Logs out by clearing the saved login flag and deleting every stored AccountInfo
                // row before returning to the login screen.
                UtilsSharedPreferences.saveLogInStatus(false);
                DataSupport.deleteAll(AccountInfo.class);
                ActivityIntent.startActivitys(this, OomiLoginActivity.class);
                finish();
                break;
            case R.id.connect_to_cube_btn:
                if (ContextCompat.checkSelfPermission(OpenCameraActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing, the scanner is started later from
                    // onRequestPermissionsResult instead.
                    ActivityCompat.requestPermissions(OpenCameraActivity.this,new String[]{Manifest.permission.CAMERA},OOMI_PERMISSIONS_REQUEST_CAMERA);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "requestPermissions" );
                }else{
                    ActivityIntent.startActivityForResult(OpenCameraActivity.this,QrCodeActivity.class, OOMI_PERMISSIONS_REQUEST_CAMERA);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "已有开启摄像头权限");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 申请打开摄像头权限
            case OOMI_PERMISSIONS_REQUEST_CAMERA:
                //申请成功
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission open" );
                    ActivityIntent.startActivityForResult(OpenCameraActivity.this,QrCodeActivity.class, OOMI_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    //申请失败
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission Denied" );
                }
                break;
        }
        // Passed on after handling so the base activity also receives the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
