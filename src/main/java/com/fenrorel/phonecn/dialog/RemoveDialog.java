/*
 * Confirmation dialog for a removal. Its title, message and two button labels are plain fields
 * that the caller sets before showing it. initDialogStyle copies them into the base views, gives
 * the left button deep grey text and the right button red text, and makes the dialog not
 * cancelable. A tap on either button calls the matching listener method first and then dismisses.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

public class RemoveDialog extends OomiTextAlertDialog {

    private OnClickDialogBtnListener onClickDialogBtnListener;
    /**
     * These fields are read once in initDialogStyle, so set them before the dialog is shown. They
     * are not saved across recreation.
     */
    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_left_btn:
                // The listener runs before dismiss, so the dialog is still showing when the
                // callback executes.
                if (onClickDialogBtnListener != null) {
                    onClickDialogBtnListener.onClickLeftBtn();
                }
                dismiss();
                break;
            case R.id.alert_dialog_right_btn:
                if (onClickDialogBtnListener != null) {
                    onClickDialogBtnListener.onClickRightBtn();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(title);
        setTextDialogContent(content);
        // A null label is skipped by the base setter, so the layout's own button text remains.
        setDialogLeftBtnTextDisplay(leftBtnText, R.color.oomi_normal_deep_grey);
        setDialogRightBtnTextDisplay(rightBtnText, R.color.oomi_alert_text_red);
        // This replaces the canceledOnTouchOutside setting applied earlier in initView, because
        // this hook runs after it.
        setCancelable(false);
    }

    public void setOnClickDialogBtnListener(OnClickDialogBtnListener onClickDialogBtnListener) {
        this.onClickDialogBtnListener = onClickDialogBtnListener;
    }


    public interface OnClickDialogBtnListener {
        void onClickLeftBtn();

        void onClickRightBtn();
    }
}
