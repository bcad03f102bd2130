/*
 * Reads and writes the server URL held by the device through FTP2PCMD, for one of two server types
 * chosen with a radio group. Each request shows a wait dialog, and the answer arrives as a
 * broadcast. CubeUrlBroadcastReceiver hides the dialog, shows a toast and, for a read, puts the
 * returned URL into the input field. The three WaveView instances are decoration tuned in
 * onCreate, and two buttons raise the first wave's height and speed.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.linklevel.entities.ServerInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.WaveView;

/**
 * 设置URL
 */
public class ModifyCubeURLActivity extends BaseActivity implements View.OnClickListener{

    private EditText inputUrl;
    private Button setUrl;
    private Button getUrl;
    private DialogUtils dialogUtils;
    private CubeUrlBroadcastReceiver urlBroadcastReceiver;
    private WaveView waveView, waveView2, waveView3;
    private RadioGroup radioGroup;
    private RadioButton oomi,sharp;
    /**
     * Starts as OOMIURL from the constructor and afterwards follows the checked radio button.
     */
    private String serverType;
    private final String OOMIURL = "oomiUrl";
    private final String SHARPURL = "sharpUrl";
    private EditText uuid;
    private Button btn1, btn2, btn3;
    public ModifyCubeURLActivity() {
        super();
        serverType = OOMIURL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_cube_url_layout);
        findViewById(R.id.settings_cube_url_back).setOnClickListener(this);
        waveView = findViewById(R.id.waveView);
        waveView2 = findViewById(R.id.waveView2);
        waveView3 = findViewById(R.id.waveView3);
        waveView.setWaveSpeed(6000);
        waveView.setWaveHeight(160);
        waveView2.setWaveSpeed(3000);
        waveView2.setColor(Color.parseColor("#B3D6D6D6"));
        waveView3.setWaveSpeed(4500);
        waveView3.setWaveHeight(240);
        waveView3.setXoffset(600);
        waveView3.setColor(Color.parseColor("#80D6D6D6"));
        radioGroup = findViewById(R.id.radioGroup);
        oomi = findViewById(R.id.oomi);
        sharp = findViewById(R.id.sharp);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == oomi.getId()) {
                    serverType = OOMIURL;
                } else if (i == sharp.getId()) {
                    serverType = SHARPURL;
                }
            }
        });
        // Checking this button fires the listener above, so serverType is OOMIURL before any
        // click.
        oomi.setChecked(true);

        inputUrl = findViewById(R.id.input_cube_url);
        setUrl = findViewById(R.id.set_cube_url_btn);
        setUrl.setOnClickListener(this);
        getUrl = findViewById(R.id.get_cube_url_btn);
        getUrl.setOnClickListener(this);
        uuid = findViewById(R.id.uuid);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        dialogUtils = DialogUtils.getInstance();
        urlBroadcastReceiver = new CubeUrlBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_CUBE_URL_CALL_BACK");
        filter.addAction("ACTION_SET_CUBE_URL_CALL_BACK");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it. Older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(urlBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(urlBroadcastReceiver, filter);
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Throws if the receiver is not registered, and the empty catch lets destruction go
            // on.
            unregisterReceiver(urlBroadcastReceiver);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_cube_url_btn:
                // Blank or whitespace-only input only shows a toast and sends nothing.
                if (!inputUrl.getText().toString().trim().isEmpty()) {
                    dialogUtils.showOomiDialog(this);
                    ServerInfo serverInfo = new ServerInfo();
                    serverInfo.setServerAddr(inputUrl.getText().toString().trim());
                    // For a set, the type is attached only for SHARPURL and the OOMIURL case sends
                    // the address alone, whereas a get always carries the type.
                    if (serverType.equals(SHARPURL)) {
                        serverInfo.setServerType(serverType);
                    }
                    FTP2PCMD.setCubeUrl(serverInfo);
                } else {
                    OomiToast.showOomiToast("输入不能为空");
                }
                break;
            case R.id.get_cube_url_btn:
                dialogUtils.showOomiDialog(this);
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.setServerType(serverType);
                FTP2PCMD.getCubeUrl(serverInfo);
                break;
            case R.id.settings_cube_url_back:
                finish();
                break;
            case R.id.btn1:
                // Each tap adds 5 to the wave height and 500 to the speed on btn2. btn3 has a
                // listener but falls to default and does nothing.
                waveView.setWaveHeight(waveView.getWaveHeight() + 5);
                break;
            case R.id.btn2:
                waveView.setWaveSpeed(waveView.getWaveSpeed() + 500);
                break;
            default:
                break;
        }
    }

    class CubeUrlBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both reply actions hide the wait dialog before branching.
            dialogUtils.hideOomiDialog();
            if ("ACTION_GET_CUBE_URL_CALL_BACK".equals(action)) {
                String callBack = intent.getStringExtra("EXTRA_GET_CUBE_URL_CALL_BACK");
                // The returned URL replaces the field's text, so it can be edited and set again.
                inputUrl.setText(callBack);
                OomiToast.showOomiToast("获取成功");
            } else if ("ACTION_SET_CUBE_URL_CALL_BACK".equals(action)) {
                OomiToast.showOomiToast("保存成功");
            }
        }
    }
}
