/*
 * Asks for the Wi-Fi password of the currently connected network and hands it to
 * TuyaPairDeviceActivity. The SSID is read in onCreate, and a text watcher on the password field
 * controls the clear icon and the join button. Join opens a notice dialog: OK passes the SSID and
 * the trimmed password as extras and finishes this screen, while cancel only dismisses the dialog.
 * The screen also finishes when an "exit" TuyaEvent arrives on EventBus; it subscribes in onCreate
 * and unsubscribes in onDestroy.
 */
package com.fenrorel.phonecn.tuya;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.tuya.dialog.TuyaNoticeDialog;
import com.fenrorel.phonecn.tuya.event.TuyaEvent;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.wifi.FTWifiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuyaWifiConfigActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView mSsidTv;
    private TextView mJoinTv;
    private ImageView mClearImg;
    private EditText mPassword;
    private String ssid;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_tuya_wifi_config);
        //返回按钮
        findViewById(R.id.device_join_oomi_page_back).setOnClickListener(view -> finish());
        mSsidTv = findViewById(R.id.ssidTv);
        mJoinTv = findViewById(R.id.tv_save_wifi);
        mPassword = findViewById(R.id.input_password_et);
        mClearImg = findViewById(R.id.img_clear);
        // The SSID is captured once, so a network change after creation does not alter what is
        // sent; the label fetches the SSID again on its own.
        ssid = FTWifiHelper.getInstance(this)
                .getConnectedSSID();
        mSsidTv.setText(String.format(getString(R.string.tuya_wifi_config_desc), FTWifiHelper.getInstance(this)
                .getConnectedSSID()));
        mJoinTv.setOnClickListener(this);
        mClearImg.setOnClickListener(this);

        mPassword.addTextChangedListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TuyaEvent event) {
        // "exit" is the type TuyaPairDeviceActivity posts after devices are found.
        if (event != null && event.getType().equals("exit")) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Clearing the field fires afterTextChanged again, which hides the clear icon and disables
        // join.
        switch (view.getId()) {
            case R.id.img_clear:
                mPassword.setText("");
                break;
            case R.id.tv_save_wifi:
                showNoticeDialog();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example "abc" shows the clear icon but leaves join disabled, while the
        // eight-character "abcdefgh" enables join.
        String txt = editable.toString();
        if (TextUtils.isEmpty(txt)) {
            mClearImg.setVisibility(View.INVISIBLE);
        } else {
            mClearImg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(txt) || txt.length() < 8) {
            mJoinTv.setEnabled(false);
        } else {
            mJoinTv.setEnabled(true);
        }
    }

    private void showNoticeDialog() {
        // Skips showing the dialog on an activity that is already finishing.
        if (isFinishing()) return;
        new TuyaNoticeDialog(this).setTitle(getString(R.string.tuya_wifi_config_notice_title))
                .setDesc(getString(R.string.tuya_wifi_config_notice_desc))
                .setOk(getString(R.string.tuya_wifi_config_notice_ok))
                .setCancel(getString(R.string.tuya_wifi_config_notice_cancel))
                .setOnTuyaNoticeClickListener(new TuyaNoticeDialog.OnTuyaNoticeClickListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        // The password is read when OK is pressed, not when it was typed.
                        // Finishing right after startActivity takes this screen off the back
                        // stack, so pairing does not return to it.
                        pwd = mPassword.getText()
                                .toString()
                                .trim();
                        Intent intent = new Intent(TuyaWifiConfigActivity.this, TuyaPairDeviceActivity.class);
                        intent.putExtra(TuyaPairDeviceActivity.SSID, ssid);
                        intent.putExtra(TuyaPairDeviceActivity.PWD, pwd);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancel only closes the dialog, so the user stays on this screen with the
                        // password still entered.
                        dialog.dismiss();
                    }
                })
                .show();

    }


}
