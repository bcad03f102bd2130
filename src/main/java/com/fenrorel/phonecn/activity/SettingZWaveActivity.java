/*
 * Shows the Z-Wave network status screen and runs a network rescan on request. The rescan button
 * opens a confirmation dialog; when the user confirms, that dialog calls rescan(). rescan()
 * switches the title and button to a scanning state, starts a loading animation and sends a node
 * polling command over P2P. It also opens a please-wait dialog. The ACTION_INQUIRE_ALL_DEVICE
 * broadcast ends the scan: it restores the idle text, hides the loader and closes the wait dialog.
 * On success it requests the full room and device list.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.entities.auth.OpDevInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.animation.AnimationUtil;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.ZWaveRescanDialog;
import com.fenrorel.phonecn.dialog.ZwavePleaseWaitDialog;
import com.fenrorel.phonecn.dialog.ZwaveUseableDialog;

public class SettingZWaveActivity extends BaseActivity implements View.OnClickListener , ZwaveUseableDialog.OnRescanClickListener {

    private RadioButton back;
    private TextView zwaveBtn;
    private TextView zwaveContent;
    private TextView zwaveTilte;
    private ImageView zwaveLoading;
    /**
     * Recreated on each tap of the rescan button; this activity registers as its listener so that
     * confirming calls rescan().
     */
    private ZwaveUseableDialog zwaveUseableDialog;
    /**
     * Frame animation created fresh for each rescan and set as the loader's background.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Null until the first rescan; the broadcast receiver checks this before dismissing the
     * dialog.
     */
    private ZwavePleaseWaitDialog pleaseWaitDialog;

    @Override
    protected void reInitView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_zwave_layout);
        back = (RadioButton) findViewById(R.id.zwave_back);
        back.setOnClickListener(this);
        findViewById(R.id.rescan_network_btn).setOnClickListener(this);
        findViewById(R.id.zwave_scan_about_btn).setOnClickListener(this);
        zwaveContent = (TextView) findViewById(R.id.zwave_device_connect_content);
        zwaveTilte = (TextView) findViewById(R.id.zwave_device_connect_title);
        zwaveBtn = (TextView) findViewById(R.id.rescan_network_btn);
        zwaveLoading = (ImageView) findViewById(R.id.oomi_zwave_loading);
        IntentFilter intentFilter = new IntentFilter("ACTION_INQUIRE_ALL_DEVICE");
        // Registered for the whole life of the activity, from onCreate to onDestroy, so a scan
        // result that arrives while the screen is in the background still updates the views.
        registerReceiver(inquireDeviceBroadcast,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the empty catch keeps
        // onDestroy from failing.
        try {
            unregisterReceiver(inquireDeviceBroadcast);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zwave_back:
                finish();
                break;
            case R.id.rescan_network_btn:
                zwaveUseableDialog = new ZwaveUseableDialog();
                zwaveUseableDialog.setOnRescanClickListener(this);
                zwaveUseableDialog.show(getSupportFragmentManager(),"0");
                break;
            case R.id.zwave_scan_about_btn:
                ZWaveRescanDialog rescanDialog = new ZWaveRescanDialog();
                rescanDialog.show(getSupportFragmentManager(),"0");
                break;
        }
    }

    @Override
    public void rescan() {
        zwaveTilte.setText(getString(R.string.zwave_dialog_system_rescan_btn));
        zwaveContent.setVisibility(View.GONE);
        zwaveBtn.setText(getString(R.string.zwave_dialog_system_rescan_btn)+"...");
        animationDrawable = AnimationUtil.createOomiAnimation();
        zwaveLoading.setVisibility(View.VISIBLE);
        zwaveLoading.setBackground(animationDrawable);
        animationDrawable.start();
        OpDevInfo opDevInfo = new OpDevInfo();
        // Service ID and function name of the node polling request that starts the network scan.
        opDevInfo.setServiceID("dev01_ld_1_0nodesync01");
        opDevInfo.setFunctionName("pollingNodesStatus");
        FTP2PCMD.startZwaveNetwork(opDevInfo);
        pleaseWaitDialog = new ZwavePleaseWaitDialog();
        pleaseWaitDialog.show(getSupportFragmentManager(),"0");
    }

    private BroadcastReceiver inquireDeviceBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_INQUIRE_ALL_DEVICE")) {
                boolean result = intent.getBooleanExtra("EXTRA_INQUIRE_ALL_DEVICE", false);
                // The views are reset to idle for both success and failure; only the follow-up
                // device list request depends on the result.
                zwaveTilte.setText(getString(R.string.menu_zwave_item_text));
                zwaveContent.setVisibility(View.VISIBLE);
                zwaveBtn.setText(getString(R.string.zwave_rescan_network_text));
                zwaveLoading.setVisibility(View.INVISIBLE);
                if(pleaseWaitDialog != null){
                    pleaseWaitDialog.dismiss();
                }
                // The device list is refreshed only when the broadcast reports success; a missing
                // extra counts as failure.
                if(result){
                    FTP2PCMD.getAllRoomAndDeviceInfo();
                }
            }
        }
    };
}
