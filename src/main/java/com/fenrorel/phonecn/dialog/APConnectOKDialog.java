/*
 * Tells the user a Wi-Fi network was added, as a text alert with one OK button. If the caller set
 * the finish flag beforehand, closing the alert through a button also finishes the host activity.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

/**
 * 添加wifi成功的dialog
 */

public class APConnectOKDialog extends OomiTextAlertDialog {

    private boolean finishActivityFlag;

    public void setFinishActivityFlag(boolean flag) {
        this.finishActivityFlag = flag;
    }

    @Override
    protected void onClickDialogButton(View v) {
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

        // This is checked after the switch for every id, including unmatched ones, so a set flag
        // finishes the activity whichever button was tapped.
        if(finishActivityFlag){
            getActivity().finish();
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.cube_wifi_ok));
        setTextDialogContent(getString(R.string.cube_wifi_content));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_ok), R.color.oomi_normal_deep_grey);
        hideRightBtn();
    }
}
