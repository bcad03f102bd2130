/*
 * Two-option confirmation for removing a device, configured only through initDialogStyle. It sets
 * the title and content strings, a light grey cancel button on the left and a red remove button on
 * the right.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;

public class RemoveDeviceDialog extends OomiTwoOptionsDialog {

    public static final String TAG = "RemoveDeviceDialog";

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.remove_oomi_device_dialog_title));
        setTextDialogContent(getString(R.string.remove_oomi_device_dialog_content));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), R.color.oomi_auxiliary_light_grey);
        setDialogRightBtnTextDisplay(getString(R.string.remove_oomi_device_dialog_btn), R.color.oomi_alert_text_red);
    }
}
