/*
 * Picks a model-specific explanation fragment for the device whose model code comes from the
 * OOMI_DEVICE_MODEL extra, and adds it to the container; the back button finishes the activity.
 * Plug models get PlugWhatsWhat and FT101 gets CubeWhatsWhat. Every other model, listed or not,
 * gets no fragment, so the container stays empty.
 */
package com.fenrorel.phonecn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.device.what.BaseWhatFragment;
import com.fenrorel.phonecn.device.what.CubeWhatsWhat;
import com.fenrorel.phonecn.device.what.PlugWhatsWhat;

public class DeviceWhatsWhatActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton back;
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_whats_what_layout);
        findViewById(R.id.device_whats_what_back).setOnClickListener(this);
        model = getIntent().getExtras().getString("OOMI_DEVICE_MODEL");
        showWhatsWhatFragment(model);
    }

    private void showWhatsWhatFragment(String model) {
        // Returns early because a switch on a null String throws NullPointerException.
        if (model == null) return;
        BaseWhatFragment fragment = null;
        switch (model) {
            case "FT096":
            case "EXD_TUYA_CZ":
            case "EXD_TUYA_CZMT":
            case "EXD_TUYA_CZMTMT":
                fragment = new PlugWhatsWhat();
                break;
            case "FT101":
                fragment = new CubeWhatsWhat();
                break;
            // These models fall through to break with fragment still null, so they behave the same
            // as an unknown model.
            case "FT112":
            case "FT100":
            case "FT163":
            case "FT143":
            case "FT190":
            case "FT172":
            case "FT057":
            case "FT157":
                break;
            default:
                break;
        }
        if (fragment != null) {
            addFragment(R.id.add_device_whats_what_fragment, fragment);
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_whats_what_back:
                finish();
                break;
            default:
                break;
        }
    }

}
