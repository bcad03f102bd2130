/*
 * Input dialog for renaming a device. It is prefilled with the text given through setEditText and
 * shows content set through setContentText. Confirming non-blank input passes the field's text to
 * the listener, clears the field and dismisses; blank input only shows a toast.
 * initInputDialogStyle reads both setters, so they must be called before it runs.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiInputAlertDialog;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

/**
 * 包含一个输入框的对话框
 */
public class RenameDeviceDialog extends OomiInputAlertDialog {
    private String contentText;
    private String editText;
    /**
     * Called without a null check on confirm, so a listener must be set before the user can press
     * the right button.
     */
    private OnClickRenameDeviceListener renameDeviceListener;

    public void setContentText(String conText) {
        contentText = conText;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    public interface OnClickRenameDeviceListener {
        void clickRenameDevice(String devName);
    }

    public void setOnClickRenameDeviceListener(OnClickRenameDeviceListener listener) {
        renameDeviceListener = listener;
    }

    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()) {
            case R.id.input_alert_dialog_left_btn:
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // Blankness is judged on the trimmed text, so "   " counts as empty. The value
                // sent to the listener comes from EditTextUtil.getCompleteText.
                if (!dialogEditText.getText().toString().trim().equals("")) {
                    renameDeviceListener.clickRenameDevice(EditTextUtil.getCompleteText(dialogEditText));
                    dialogEditText.getText().clear();
                    dismiss();
                } else {
                    OomiToast.showOomiToast(getString(R.string.name_can_not_be_empty));
                }
                break;
        }
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(getString(R.string.dialog_rename_device_name_title));
        setInputDialogContent(contentText);
        // Prefills the current name. A null editText leaves the field empty.
        dialogEditText.setText(editText);
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        setTextAndSetView();
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }
}
