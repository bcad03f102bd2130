/*
 * Two-option confirmation for forcing a device's removal. It is set up like RemoveDeviceDialog but
 * uses its own title and text and adds a top-right drawable; cancel is light grey and remove is
 * red.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;

/**
 * 强制删除设备时显示的对话框
 */
public class ForceRemoveDeviceDialog extends OomiTwoOptionsDialog{

    public static final String TAG = "ForceRemoveDeviceDialog";

    @Override
    protected void initDialogStyle() {
        showRightTopDrawable();
        setTextDialogTitle(getString(R.string.force_delete_device_title));
        setTextDialogContent(getString(R.string.force_delete_device_content));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), R.color.oomi_auxiliary_light_grey);
        setDialogRightBtnTextDisplay(getString(R.string.remove_oomi_device_dialog_btn), R.color.oomi_alert_text_red);
    }
}
