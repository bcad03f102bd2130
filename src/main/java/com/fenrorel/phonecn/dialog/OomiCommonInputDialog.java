/*
 * Generic two-button input dialog. The caller sets its title, content, button labels and prefilled
 * text before showing it, and they are saved to the instance state so they survive recreation.
 * Each edit copies the field's text into inputContent; the right button reports that value through
 * OnInputListener, and the left button reports only the click. When the view is built, empty
 * button labels fall back to the cancel and OK strings, and setCancelable(false) keeps back
 * presses and outside taps from closing the dialog.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.phonecn.R;

public class OomiCommonInputDialog extends OomiInputAlertDialog {

    private final static String TITLE = "TITLE",
            CONTENT = "CONTENT",
            INPUT_CONTENT = "INPUT_CONTENT",
            TEXT_BUTTON_LEFT = "TEXT_BUTTON_OK",
            TEXT_BUTTON_RIGHT = "TEXT_BUTTON_CANCEL";

    private String title;
    private String textLeft;
    private String textRight;
    private String content;
    private String inputContent = "";

    private OnInputListener onInputListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the values written in onSaveInstanceState. A missing key yields null, which
        // replaces inputContent's empty default, and setInputDialogText then skips a null value.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(TITLE, null);
            content = savedInstanceState.getString(CONTENT, null);
            textLeft = savedInstanceState.getString(TEXT_BUTTON_LEFT, null);
            textRight = savedInstanceState.getString(TEXT_BUTTON_RIGHT, null);
            inputContent = savedInstanceState.getString(INPUT_CONTENT, null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TITLE, title);
        outState.putString(CONTENT, content);
        outState.putString(TEXT_BUTTON_LEFT, textLeft);
        outState.putString(TEXT_BUTTON_RIGHT, textRight);
        outState.putString(INPUT_CONTENT, inputContent);
        super.onSaveInstanceState(outState);
    }

    public void setViewData(String title, String content) {
        setViewData(title, content, null);
    }

    /**
     * The shorter overloads leave labels unset: (title, content) passes textRight null, and this
     * overload passes textLeft null, so those labels fall back to the defaults in
     * initInputDialogStyle.
     */
    public void setViewData(String title, String content, String textRight) {
        this.title = title;
        this.content = content;
        this.textRight = textRight;
        setViewData(title, content, null, textRight);
    }

    public void setViewData(String title, String content, String textLeft, String textRight) {
        this.title = title;
        this.content = content;
        this.textLeft = textLeft;
        this.textRight = textRight;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    @Override
    protected void onClickInputDialogButton(View v) {
        // Either button dismisses the dialog, before the callback runs. The listener is not kept
        // across recreation, so a recreated dialog only closes.
        dismiss();
        if (onInputListener != null) {
            switch (v.getId()) {
                case R.id.input_alert_dialog_left_btn:
                    onInputListener.onLeftClick();
                    break;
                case R.id.input_alert_dialog_right_btn:
                    onInputListener.onRightClick(inputContent);
                    break;
            }
        }
    }

    @Override
    protected void initInputDialogStyle() {
        // TextUtils.isEmpty covers both null and "" labels, so setViewData("T", "C") leaves both
        // labels null and yields the cancel and OK strings.
        if (TextUtils.isEmpty(textLeft)) {
            textLeft = getString(R.string.oomi_dialog_cancel);
        }
        if (TextUtils.isEmpty(textRight)) {
            textRight = getString(R.string.oomi_dialog_ok);
        }

        setInputDialogTitle(title);

        setInputDialogContent(content);

        setInputDialogLeftBtnTextDisplay(textLeft, R.color.oomi_auxiliary_light_grey);

        setInputDialogRightBtnTextDisplay(textRight, R.color.oomi_normal_orange);

        setInputDialogText(inputContent);


        setCancelable(false);
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void afterOomiTextChanged(Editable s) {
        // Keeps inputContent in step with the field, so the right button and onSaveInstanceState
        // both see the latest text.
        inputContent = s.toString();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {

        void onLeftClick();

        void onRightClick(String inputContent);
    }

}
