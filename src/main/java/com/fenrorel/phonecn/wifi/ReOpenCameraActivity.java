/*
 * A second route to scanning a cube's QR code, with back, connect and without-camera buttons.
 * Connect checks camera permission and opens QrCodeActivity either directly or once
 * onRequestPermissionsResult reports a grant. The scan text goes to ReadCubeImpl with this
 * activity as listener, and a progress dialog from the shared DialogUtils stays up until
 * readSucceed or readFailed hides it. On success the cube's Wi-Fi credentials and P2P ID are
 * stored and WiFiActivity replaces this screen. A PermissionFragment with no view is attached when
 * the activity is first created.
 */
package com.fenrorel.phonecn.wifi;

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

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.ReadCubeImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.zxing.QrCodeActivity;
import com.fenrorel.util.UtilsSharedPreferences;

public class ReOpenCameraActivity extends BaseActivity implements View.OnClickListener, ReadCubeInterface.OnReadCubeInfoListener {
    private BaseCube baseCube;
    private ReadCubeImpl readCube;
    /**
     * Request code for the camera permission prompt. The value 1 is also used for the
     * QrCodeActivity result, but the two are delivered through different callbacks.
     */
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;
    private DialogUtils dialogUtils;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_camera_layout);
        RadioButton backBtn = (RadioButton) findViewById(R.id.open_camera_back);
        TextView cameraTitleContent = (TextView) findViewById(R.id.camera_title_content);
        TextView cameraAlertContent = (TextView) findViewById(R.id.camera_alert_content);
        TextView connectCubeBtn = (TextView) findViewById(R.id.connect_to_cube_btn);
        TextView withoutCameraBtn = (TextView) findViewById(R.id.without_camera_btn);
        backBtn.setOnClickListener(this);
        connectCubeBtn.setOnClickListener(this);
        withoutCameraBtn.setOnClickListener(this);
        dialogUtils = DialogUtils.getInstance();
        readCube = new ReadCubeImpl();
        // Runs only on a fresh start. After re-creation, the fragment manager restores the
        // fragment from saved state, so adding it again would attach a second copy.
        if (savedInstanceState == null) {
            addBroadcastFragment();
        }
    }

    private void addBroadcastFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        PermissionFragment permissionFragment = new PermissionFragment();
        // Added with no container and no tag, so the fragment takes no place in the layout and
        // acts only through its own lifecycle.
        transaction.add(permissionFragment, null);
        transaction.commit();
        // Runs the commit at once rather than on a later pass of the main loop, so the fragment is
        // attached before onCreate returns.
        fm.executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The dialog is shown before parsing starts and is hidden in both readSucceed and
                // readFailed.
                dialogUtils.showOomiDialog(this);
                String content = data.getStringExtra("codedContent");
                baseCube = readCube.getCubeInfo(content, this);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_camera_back:
                finish();
                break;
            case R.id.connect_to_cube_btn:
                // Without permission this tap only asks for it. Once it is granted, the result
                // callback opens the scanner.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},OOMI_PERMISSIONS_REQUEST_CAMERA);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "requestPermissions");

                } else {
                    ActivityIntent.startActivityForResult(this, QrCodeActivity.class, 1);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "已有开启摄像头权限");
                }
                break;
            case R.id.without_camera_btn:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == OOMI_PERMISSIONS_REQUEST_CAMERA) {
            // grantResults is empty when the permission request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission open");
                // Uses the same request code 1 as the direct path in onClick, so onActivityResult
                // handles both ways of reaching the scanner the same way.
                ActivityIntent.startActivityForResult(this, QrCodeActivity.class, 1);
            } else {
                LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission Denied");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Stores the same preference keys and P2P ID as ConnectHotActivity. It also closes the
     * progress dialog before moving on, because finish alone would leave the dialog tied to a
     * closing activity.
     */
    @Override
    public void readSucceed(BaseCube baseCube) {
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_ssid", baseCube.getWifiSSID());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_pw", baseCube.getWifiPassword());
        FTLinkManagers.setP2PID(baseCube.getP2pID());
        dialogUtils.hideOomiDialog();
        ActivityIntent.startActivitys(this, WiFiActivity.class, "wifiBundle", "message");
        finish();
    }

    @Override
    public void readFailed(String failedMsg) {
        dialogUtils.hideOomiDialog();
    }
}
