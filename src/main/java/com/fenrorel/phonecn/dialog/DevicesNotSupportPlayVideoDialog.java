/*
 * Tells the user the device cannot play video, as a text alert whose title, body and single OK
 * label come from string resources.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

public class DevicesNotSupportPlayVideoDialog extends OomiTextAlertDialog {

    @Override
    protected void onClickDialogButton(View v) {
        // Both ids only dismiss, so the caller gets no result. The right button is hidden by
        // initDialogStyle anyway.
        switch (v.getId()) {
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
            case R.id.alert_dialog_right_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.devices_no_support));
        setTextDialogContent(getString(R.string.devices_no_support_describe));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_ok), R.color.oomi_normal_deep_grey);
        hideRightBtn();
    }
}
