/*
 * Holds a TuyaPairDeviceActivity reference and handles a TuyaNoticeDialog's OK click by only
 * dismissing the dialog that was passed in.
 */
package com.fenrorel.phonecn.tuya;

import android.app.Dialog;

import com.fenrorel.phonecn.tuya.dialog.TuyaNoticeDialog;

class PairDeviceNoticeListener extends TuyaNoticeDialog.OnTuyaNoticeClickListener {

    final TuyaPairDeviceActivity activity;

    PairDeviceNoticeListener(TuyaPairDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(Dialog dialog) {
        dialog.dismiss();
    }
}
