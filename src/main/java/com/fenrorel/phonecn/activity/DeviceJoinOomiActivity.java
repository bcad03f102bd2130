/*
 * Screen offering three ways to add a device, shown as square buttons each a third of the screen
 * width. The first button opens EZAccountActivity when EZTPDDevInfoImpl reports stored accounts;
 * otherwise it initialises the EZ SDK, logs out and shows a sign-in dialog. The second highlights
 * itself and shows one reused AddZWaveDevicesDialog, whose dismiss callback, dialogDismiss, clears
 * that highlight. The third starts NewDeviceDetectedActivity.
 */
package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalraria.application.EZApplication;
import com.dalraria.dialog.EZSignInDialog;
import com.dalraria.ui.EZAccountActivity;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddZWaveDevicesDialog;
import com.fenrorel.phonecn.third.wise.NewDeviceDetectedActivity;
import com.fenrorel.phonecn.utils.DimenUtils;
import com.fenrorel.third.entities.EZTPDDevInfoImpl;

/**
 * 添加设备页面
 */
public class DeviceJoinOomiActivity extends BaseActivity implements View.OnClickListener, AddZWaveDevicesDialog.OnDialogDismissListener {
    private LinearLayout oomiBtn;
    private LinearLayout zWaveBtn;
    private LinearLayout wiseBtn;
    private RelativeLayout oomiBtnContainer;
    private RelativeLayout zWaveBtnContainer;
    private RelativeLayout neatBtnContainer;
    /**
     * Created once in onCreate with this activity as its dismiss listener and reused, so the
     * isAdded check in onClick can refer to the same instance.
     */
    private AddZWaveDevicesDialog zWaveDevicesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_join_oomi_layout);
        findViewById(R.id.device_join_oomi_page_back).setOnClickListener(this);
        oomiBtn = (LinearLayout) findViewById(R.id.add_device_oomi_btn);
        oomiBtn.setOnClickListener(this);
        zWaveBtn = (LinearLayout) findViewById(R.id.add_device_zwave_btn);
        zWaveBtn.setOnClickListener(this);
        wiseBtn = (LinearLayout) findViewById(R.id.add_device_wise_btn);
        wiseBtn.setOnClickListener(this);
        oomiBtnContainer = (RelativeLayout) findViewById(R.id.add_device_oomi_btn_container);
        setButtonSize(oomiBtnContainer);
        zWaveBtnContainer = (RelativeLayout) findViewById(R.id.add_device_zwave_btn_container);
        setButtonSize(zWaveBtnContainer);
        neatBtnContainer = (RelativeLayout) findViewById(R.id.add_device_wise_btn_container);
        setButtonSize(neatBtnContainer);
        zWaveDevicesDialog = new AddZWaveDevicesDialog();
        zWaveDevicesDialog.setOnDialogDismissListener(this);
    }

    /***
     * @description 根据屏宽设置button高宽
     * @param layout layout
     */
    private void setButtonSize(RelativeLayout layout) {
        // Width and height are both a third of the screen width using integer division; for
        // example 1080 px gives 360, and 1081 also gives 360. The cast means each container's
        // parent must be a LinearLayout.
        int widhtPx = DimenUtils.getScreenWidthPx(this);
        if (layout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.width = widhtPx / 3;
                params.height = widhtPx / 3;
            layout.setLayoutParams(params);
        }
    }

    /**
     * Highlights the tapped button and resets the other two. In the Z-Wave case it shows a new
     * dialog that has no dismiss listener, so dismissing it does not reset the highlight.
     */
    private void setButtonBackground(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.add_device_zwave_btn:
                    oomiBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    zWaveBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                    wiseBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    AddZWaveDevicesDialog dialog = new AddZWaveDevicesDialog();
                    dialog.show(getSupportFragmentManager(),"0");

                    break;
                case R.id.add_device_oomi_btn:
                    oomiBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                    zWaveBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    wiseBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    break;
                case R.id.add_device_wise_btn:
                    oomiBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    zWaveBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                    wiseBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                    break;
            }
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_join_oomi_page_back:
                finish();
                break;
            case R.id.add_device_oomi_btn:
               // A positive count of stored EZ device-info records decides between the account
               // screen and a new sign-in.
               if(EZTPDDevInfoImpl.getEZcount()>0){
                    //已有萤石账号登录 显示EZ account 管理页面
                    Intent intent = new Intent(DeviceJoinOomiActivity.this, EZAccountActivity.class);
                    startActivity(intent);
               }else{
                   // The SDK is initialised and any session is logged out before the sign-in
                   // dialog is shown.
                   EZApplication.initSDK(getApplication());
                   EZApplication.loginOut();
                   new EZSignInDialog().show(getSupportFragmentManager(),"");
               }
                break;
            case R.id.add_device_zwave_btn:
                oomiBtn.setBackgroundResource(R.drawable.add_device_button_normal);
                zWaveBtn.setBackgroundResource(R.drawable.add_device_button_selected);
                wiseBtn.setBackgroundResource(R.drawable.add_device_button_normal);

                // Showing a fragment that is already added throws IllegalStateException, so a
                // second tap is ignored. executePendingTransactions commits the show at once, so
                // isAdded is already true when the next tap arrives.
                if (!zWaveDevicesDialog.isAdded()) {
                    zWaveDevicesDialog.show(getSupportFragmentManager(),"0");
                    getSupportFragmentManager().executePendingTransactions();
                }
                break;
            case R.id.add_device_wise_btn:
                Intent intent = new Intent(DeviceJoinOomiActivity.this, NewDeviceDetectedActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void dialogDismiss() {
        // Only the Z-Wave button is reset; the other two buttons keep their backgrounds.
        if (zWaveBtn != null) {
            zWaveBtn.setBackgroundResource(R.drawable.add_device_button_normal);
        }
    }
}
