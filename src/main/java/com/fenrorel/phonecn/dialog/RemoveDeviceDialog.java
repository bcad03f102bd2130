/*
 * Confirmation dialog for removing a device. The left button only closes it, while the right
 * button first notifies the listener, if one is set, and then closes.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

public class RemoveDeviceDialog extends OomiTextAlertDialog {
    private OnClickRemoveDeviceListener removeDeviceListener;

    public void setOnClickRemoveDeviceListener(OnClickRemoveDeviceListener listener){
        this.removeDeviceListener = listener;
    }
    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_left_btn://取消
                dismiss();
                break;
            case R.id.alert_dialog_right_btn://删除
                // Without a listener the right button just closes the dialog.
                if (removeDeviceListener != null) {
                    removeDeviceListener.clickRemoveDevice();
                }
                dismiss();

                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        // Sets the title, body and button labels from string resources, drawing cancel in gray and
        // remove in red.
        setTextDialogTitle(getString(R.string.remove_oomi_device_dialog_title));
        setTextDialogContent(getString(R.string.remove_oomi_device_dialog_content));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), R.color.gray_color);
        setDialogRightBtnTextDisplay(getString(R.string.remove_oomi_device_dialog_btn), R.color.red_color);
    }

    public interface OnClickRemoveDeviceListener {
        void clickRemoveDevice();
    }
}
