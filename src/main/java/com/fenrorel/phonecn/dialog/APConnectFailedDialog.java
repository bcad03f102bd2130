/*
 * Shows the access-point connection failure as a text alert with one OK button, taking its title,
 * body and button label from string resources when the base dialog asks for its style.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

/**
 * AP连接失败的dialog
 */

public class APConnectFailedDialog extends OomiTextAlertDialog {

    @Override
    protected void onClickDialogButton(View v) {
        // Both ids only dismiss, so the caller gets no result either way.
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
        setTextDialogTitle(getString(R.string.cube_ap_fail));
        setTextDialogContent(getString(R.string.cube_ap_reset));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_ok), R.color.oomi_normal_deep_grey);
        hideRightBtn();
    }
}
