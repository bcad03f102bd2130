/*
 * Shows the first-time button setup screen for a wall switch and reveals one of three button
 * layouts by matching the model string from the launching intent. On creation it registers a
 * broadcast receiver, asks for this device's details through FTP2PCMD using the serial number from
 * the intent, then shows a waiting dialog given a 10,000 ms time. The receiver hides that dialog
 * when the device-info callback broadcast arrives. Tapping the set-button view looks in the local
 * database for a "setting01" resource of this device, then either opens the customize screen or
 * shows an unsupported-switch dialog.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.linklevel.entities.PhoneDevInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;

import java.util.List;

import litepal.crud.DataSupport;

public class WallSwitchFirstSetButtonActivity extends BaseActivity implements View.OnClickListener {

    private String model;
    private String deviceSN;
    private WallSwitchGetInfoSucceedReceiver getDeviceInfoSucceedReceiver;
    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallswitch_firstsetbutton);
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView wallswitch_commandbutton = findViewById(R.id.tv_title);
        View wallswitch_singlebutton = findViewById(R.id.wallswitch_single_btn);
        View wallswitch_dualbutton = findViewById(R.id.wallswitch_dual_btn);
        View wallswitch_quadrupole = findViewById(R.id.wallswitch_quad_btn);
        wallswitch_commandbutton.setText(getString(R.string.wallswitch_first_setButton));
        findViewById(R.id.mote_setbutton).setOnClickListener(this);

        Intent intent = getIntent();
        model = intent.getStringExtra("model");
        deviceSN = intent.getStringExtra("sn");
        // The intent must carry a "model" extra, because a null model throws here. Matching is by
        // substring and the first matching branch wins, so "FT151-A" reveals the single layout. A
        // model that matches none of the six codes makes no layout visible here.
        if (model.contains("FT153") || model.contains("FT151")) {
            wallswitch_singlebutton.setVisibility(View.VISIBLE);
        } else if (model.contains("FT154") || model.contains("FT152")) {
            wallswitch_dualbutton.setVisibility(View.VISIBLE);
        } else if (model.contains("FT155") || model.contains("FT138")) {
            wallswitch_quadrupole.setVisibility(View.VISIBLE);
        }
        // The receiver is registered before the request goes out, so a quick reply broadcast is
        // not missed. It stays registered until onDestroy.
        getDeviceInfoSucceedReceiver = new WallSwitchGetInfoSucceedReceiver();
        IntentFilter intentFilter = new IntentFilter("ACTION_P2P_CALLBACK_CMD_GET_SINGLE_DEVICEINFO");
        registerReceiver(getDeviceInfoSucceedReceiver, intentFilter);

        dialogUtils = DialogUtils.getInstance();
        PhoneDevInfo phoneDevInfo = new PhoneDevInfo();
        phoneDevInfo.setIsActive(String.valueOf(true));
        phoneDevInfo.setSn(deviceSN);
        FTP2PCMD.getADeviceDetails(phoneDevInfo);
        // The dialog is shown right after the request is sent. The receiver below is what hides
        // it.
        dialogUtils.showOomiDialogWithTime(this,10*1000);
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(getDeviceInfoSucceedReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();

                break;
            case R.id.mote_setbutton:

                // A device counts as supported when at least one row has resource type "setting01"
                // and this serial number. A null or empty result leads to the unsupported-switch
                // dialog.
                List<DeviceAndResourceInfo> deviceAndResourceInfoList = DataSupport
                        .where("restypeid=? and devicesn=?",
                                "setting01", deviceSN)
                        .find(DeviceAndResourceInfo.class);
                if (deviceAndResourceInfoList != null && !deviceAndResourceInfoList.isEmpty()) {
                    Intent intent = new Intent(this, WallSwitchCustomizeActivity.class);
                    intent.putExtra("sn", deviceSN);
                    intent.putExtra("model", model);
                    startActivity(intent);
                    // Finishing here means going back from the customize screen does not land on
                    // this screen again.
                    finish();
                } else {
                    ModelDialogTitleOkInstance dialog = new ModelDialogTitleOkInstance();
                    dialog.setTitle(getString(R.string.unsupported_switch));
                    dialog.setContent(getString(R.string.unsupported_switch_desc));
                    dialog.show(getFragmentManager(),null);
                }

                break;

        }
    }

    class WallSwitchGetInfoSucceedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action, so a match here always hides the
            // dialog.
            if (intent.getAction().equals(
                    "ACTION_P2P_CALLBACK_CMD_GET_SINGLE_DEVICEINFO")) {
              dialogUtils.hideOomiDialog();
            }
        }

    }
}
