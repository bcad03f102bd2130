/*
 * A one-button alert that tells the user the Wi-Fi connection failed; the right button is hidden,
 * and both button IDs simply dismiss the dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

public class WiFiConnectFailedDialog extends OomiTextAlertDialog {
    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()){
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
            // The right button is hidden in initDialogStyle, so this case matters only if it is
            // shown again.
            case R.id.alert_dialog_right_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.wifi_dialog_title));
        setTextDialogContent(getString(R.string.wifi_dialog_content));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_ok), R.color.oomi_normal_deep_grey);
        hideRightBtn();
    }
}
