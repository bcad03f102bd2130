/*
 * Leads the user to scan a cube's QR code and read its settings. The continue view checks camera
 * permission and opens QrCodeActivity for a result, and the scanned text goes to ReadCubeImpl with
 * this activity passed as the listener. On success the cube's Wi-Fi name, password and P2P ID are
 * saved before WiFiActivity replaces this screen. readCube is created once in onCreate and reused
 * for every scan.
 */
package com.fenrorel.phonecn.wifi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.ReadCubeImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.zxing.QrCodeActivity;
import com.fenrorel.util.UtilsSharedPreferences;

public class ConnectHotActivity extends BaseActivity implements ReadCubeInterface.OnReadCubeInfoListener{
    private BaseCube baseCube ;
    private ReadCubeImpl readCube ;
    private TextView tvConnect,tv_leddesc;
    private View back;
    /**
     * Request code for the camera permission prompt. It shares the value 1 with the scanner's
     * activity request, but the two arrive through separate callbacks.
     */
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;
    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_hot);
        tvConnect = (TextView) findViewById(R.id.tvConnectContinue);
        tv_leddesc = (TextView) findViewById(R.id.tv_leddesc);
        tv_leddesc.setText(Html.fromHtml(getString(R.string.connect_hot_describle)));
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, this tap only raises the system prompt and does not
                // open the scanner. With permission, QrCodeActivity starts with request code 1,
                // which onActivityResult matches.
                if (ContextCompat.checkSelfPermission(com.fenrorel.phonecn.wifi.ConnectHotActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ConnectHotActivity.this, new String[]{Manifest.permission.CAMERA}, OOMI_PERMISSIONS_REQUEST_CAMERA);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "requestPermissions");
                } else {
                    ActivityIntent.startActivityForResult(ConnectHotActivity.this, QrCodeActivity.class, 1);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "已有开启摄像头权限");
                }
            }
        });

        back = findViewById(R.id.carmera_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        readCube = new ReadCubeImpl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK scan with non-null data is read, and a cancelled scan is ignored. The
        // "codedContent" extra carries the decoded text.
        if ( requestCode == 1 && resultCode == RESULT_OK){
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                baseCube = readCube.getCubeInfo(content, this);

            }
        }
    }

    /**
     * Saves the cube's SSID and password under "cube_ap_ssid" and "cube_ap_pw" in shared
     * preferences and sets its P2P ID, so later screens can read them. The screen then finishes,
     * so back does not return to the scan prompt.
     */
    @Override
    public void readSucceed(BaseCube baseCube) {
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_ssid", baseCube.getWifiSSID());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_pw", baseCube.getWifiPassword());

        FTLinkManagers.setP2PID(baseCube.getP2pID());
        ActivityIntent.startActivitys(this, WiFiActivity.class, "wifiBundle", "message");
        finish();
    }

    @Override
    public void readFailed(String failedMsg) {

    }
}
