/*
 * Asks the user to confirm teaching the air conditioner's off command. The right button opens the
 * air-conditioner HTML page for the device whose serial was given to setSn, and the left button
 * just closes the dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.util.UtilsSharedPreferences;

import org.apache.cordova.ftbasicfunction.DestinationActivity;

public class TeachAcOffDialog extends OomiTextAlertDialog {
    private String sn;
    public void setSn(String sn){
        this.sn = sn;
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()){
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
            case R.id.alert_dialog_right_btn:
                // sn must be set before the right button is pressed; the stored device supplies
                // the model for the page address.
                DeviceInfo deviceInfo = DeviceDatabaseImpl.getDeviceInfo(sn);
                // The values are joined without encoding. For example, sn "A1", language "en" and
                // model "M" give "...index.html#mode=1&sn=A1&language=en&model=M".
                String startHTMLString = "www/IRWidget/AirCondition/index.html#mode=1&sn=" + sn + "&language=" + UtilsSharedPreferences.getLanguage() + "&model=" + deviceInfo.getModel();
                DestinationActivity.openFullHTMLPage(getActivity(), startHTMLString);
                // The dialog closes after the page opens.
                dismiss();
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.teach_ac_off_title));
        setTextDialogContent(getString(R.string.teach_ac_off_content));
        setDialogLeftBtnTextDisplay(getString(R.string.cancel), R.color.oomi_normal_deep_grey);
        setDialogRightBtnTextDisplay(getString(R.string.teach_off), R.color.oomi_alert_text_red);
    }
}
