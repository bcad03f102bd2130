/*
 * Rename dialog built on OomiInputAlertDialog. The caller sets the title, description, prefilled
 * text and button labels before showing it, and initInputDialogStyle copies them into the input
 * dialog's views. The right button accepts the entry only when the trimmed text is non-empty; it
 * then passes the text to the listener, clears the field and dismisses. Otherwise it shows a toast
 * and the dialog stays open. The left button clears the field and dismisses without any callback.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class RenameDialog extends OomiInputAlertDialog {

    /**
     * Initial text placed into the input field by initInputDialogStyle.
     */
    private String editText;
    private String contentText;
    private String title;
    private String leftBtnText;
    private String rightBtnText;

    public void setEditText(String editText) {
        this.editText = editText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setOnClickRightBtnListener(OnClickRightBtnListener onClickRightBtnListener) {
        this.onClickRightBtnListener = onClickRightBtnListener;
    }

    private OnClickRightBtnListener onClickRightBtnListener;


    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()) {
            case R.id.input_alert_dialog_left_btn:
                // Cancelling clears the field and dismisses, and no listener is told about it.
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // Whitespace-only input counts as empty. For example, "  " trims to "" and shows
                // the toast, and the dialog stays open.
                if (!dialogEditText.getText().toString().trim().equals("")) {
                    if (onClickRightBtnListener != null) {
                        // The trimmed text is used only for the emptiness check. The listener
                        // receives the value from EditTextUtil.getCompleteText.
                        onClickRightBtnListener.onClickRightBtn(EditTextUtil.getCompleteText(dialogEditText));
                    }
                    dialogEditText.getText().clear();
                    dismiss();
                }else {
                    OomiToast.showOomiToast(getString(R.string.name_can_not_be_empty));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogLeftBtnTextDisplay(leftBtnText, R.color.oomi_auxiliary_light_grey);
        setInputDialogRightBtnTextDisplay(rightBtnText, R.color.oomi_normal_orange);
        setInputDialogTitle(title);
        setInputDialogContent(contentText);
        setInputDialogText(editText);
        // Back press and outside taps do not close the dialog, so only the two buttons can dismiss
        // it.
        setCancelable(false);
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit calls the base class's setTextAndSetView. The before and after hooks are left
        // empty.
        setTextAndSetView();
    }

    @Override
    protected void afterOomiTextChanged(Editable editable) {
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {
    }


    public interface OnClickRightBtnListener {
        void onClickRightBtn(String editText);
    }
}
