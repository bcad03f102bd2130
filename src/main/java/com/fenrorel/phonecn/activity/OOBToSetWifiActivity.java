/*
 * Lets the user choose how the gateway gets online: continue to Wi-Fi setup, use a wired
 * connection, or open the offline mode page from the question-mark icon. Both setup choices finish
 * this screen after starting the next one. The back key is swallowed, so back cannot leave this
 * screen.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap.OfflineModeActivity;
import com.fenrorel.phonecn.utils.ActivityManager;

public class OOBToSetWifiActivity extends BaseActivity implements View.OnClickListener {
    private View connectWifi;
    private View useLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        setContentView(R.layout.activity_oob_to_set_wifi);
        findViewById(R.id.img_question_mark).setOnClickListener(this);
        connectWifi = findViewById(R.id.tvConnectContinue);
        connectWifi.setOnClickListener(this);
        useLine = findViewById(R.id.tvUserOnline);
        useLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_question_mark://跳转离线模式页面
                // finish is not called here, so returning from the offline mode page comes back to
                // this choice.
                ActivityIntent.startActivity(OOBToSetWifiActivity.this,OfflineModeActivity.class);
                break;
            case R.id.tvConnectContinue://跳转设置WiFi页面
                ActivityIntent.startActivity(OOBToSetWifiActivity.this,SetGatewayWifiActivity.class);
                // Finishing removes this screen from the back stack, so backing out of Wi-Fi setup
                // does not return here.
                finish();
                break;
            case R.id.tvUserOnline://跳转用线连接上网页面
                ActivityIntent.startActivity(OOBToSetWifiActivity.this,GatewayUseWireActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back is consumed by returning true. Every other key returns false without calling
            // super, so BaseActivity's onKeyDown handling is bypassed.
            case KeyEvent.KEYCODE_BACK://返回键不做任何操作
                return true;
        }
        return false;
    }
}
