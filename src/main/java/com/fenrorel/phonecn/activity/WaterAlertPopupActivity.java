/*
 * Alert dialog for a triggered water sensor. Pressing OK sends a command to stop the siren for
 * that sensor's serial number, then closes the dialog.
 */
package com.fenrorel.phonecn.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.linklevel.entities.TriggerSirenBean;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class WaterAlertPopupActivity extends BaseActivity implements View.OnClickListener {

    private String deviceSn;

    @Override
    protected void reInitView() {
        setContentView(R.layout.dialog_ok_title);

        // Read while the views are built, so onClick can use it.
        deviceSn = getIntent().getStringExtra("watersensor_sn");
        ((TextView) findViewById(R.id.textView_title)).setText(getString(R.string.alert_triggered));
        ((TextView) findViewById(R.id.textView_content)).setText(getString(R.string.watersensor_detected));
        ((TextView) findViewById(R.id.bt_ok)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Fixed values go with the serial: status "false", super type "ALARM" and super IQ
                // id 3.
                TriggerSirenBean sirenBean = new TriggerSirenBean();
                sirenBean.setStatus("false");
                sirenBean.setSuperIQType("ALARM");
                sirenBean.setSuperIQID(3);
                sirenBean.setSerialNumber(deviceSn);
                FTP2PCMD.unTriggerSiren(sirenBean);
                finish();
                break;
        }
    }
}
