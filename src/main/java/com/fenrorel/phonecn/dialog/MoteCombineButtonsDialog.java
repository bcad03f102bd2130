/*
 * Two-button text alert whose cancel button has a fixed label. The right button's label and both
 * colours come from setDialogStyle, which must be called before initDialogStyle applies them.
 * Presses are reported to an OnDialogClickListener, which must be set before any click.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

public class MoteCombineButtonsDialog extends OomiTextAlertDialog {
    private OnDialogClickListener onDialogClickListener;
    private String title;
    private String content;
    private int LeftBtncolor;
    private int rightBtncolor;
    private String rightBtnText;

    public void setDialogStyle(String title, String content,String rightBtnText, int LeftBtncolor, int rightBtncolor) {
        this.title = title;
        this.content = content;
        this.LeftBtncolor = LeftBtncolor;
        this.rightBtncolor = rightBtncolor;
        this.rightBtnText = rightBtnText;
    }

    @Override
    protected void onClickDialogButton(View view) {
        switch (view.getId()){
            case R.id.alert_dialog_left_btn:
                dismiss();
                onDialogClickListener.onDialogCancel();
                break;
            case R.id.alert_dialog_right_btn:
                // OK reports the dialog's tag before closing, while cancel closes first and then
                // reports. The tag lets a shared listener tell dialogs apart.
                onDialogClickListener.onDialogOK(this.getTag());
                dismiss();
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(title);
        setTextDialogContent(content);
        setDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), LeftBtncolor);
        setDialogRightBtnTextDisplay(rightBtnText, rightBtncolor);
        // Not cancelable, so back presses and outside taps do not close it.
        setCancelable(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onDialogOK(String tag);

        void onDialogCancel();

    }
}
