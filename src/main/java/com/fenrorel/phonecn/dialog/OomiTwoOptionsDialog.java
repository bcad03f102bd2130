/*
 * Two-option confirm dialog. The caller sets its title, message, button labels and optional image
 * through setViewData before showing it, and these values are written to the saved-state bundle so
 * they survive recreation. When the base class builds the view, initDialogStyle fills blank button
 * labels with the cancel and ok strings and pushes all values into the views. A button tap
 * dismisses the dialog first and then reports the chosen side to the optional OnChooseListener.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.phonecn.R;

public class OomiTwoOptionsDialog extends OomiTextAlertDialog {
    /**
     * These are keys into the saved-state bundle. onSaveInstanceState and onCreate must use the
     * same constant for each field, or restored values come back null or 0.
     */
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";
    public static final String TEXT_BUTTON_LEFT = "TEXT_BUTTON_OK";
    public static final String TEXT_BUTTON_RIGHT = "TEXT_BUTTON_CANCEL";
    public static final String DRAWABLE_RES="DRAWABLE_RES";

    private OnChooseListener onChooseListener;

    private String title;
    private String content;
    private String textLeft;
    private String textRight;
    private int drawableRes;

    /**
     * Each shorter overload forwards to a longer one with null and finally 0, so every call resets
     * all five fields. For example, setViewData(t, c, "Delete") leaves textLeft null and
     * drawableRes 0.
     */
    public void setViewData(String title, String content) {
        setViewData(title, content, null);
    }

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
        setViewData(title, content, textLeft, textRight, 0);
    }

    /**
     * These fields are read once, in initDialogStyle, so calling this after the view is built does
     * not change a dialog already on screen.
     */
    public void setViewData(String title, String content, String textLeft, String textRight
            ,@DrawableRes int drawableRes) {
        this.title = title;
        this.content = content;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.drawableRes = drawableRes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // savedInstanceState is non-null only when the dialog is recreated. The restored values
        // then replace anything set before, and missing keys give null or 0.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(TITLE, null);
            content = savedInstanceState.getString(CONTENT, null);
            textLeft = savedInstanceState.getString(TEXT_BUTTON_LEFT, null);
            textRight = savedInstanceState.getString(TEXT_BUTTON_RIGHT, null);
            drawableRes=savedInstanceState.getInt(DRAWABLE_RES,0);
        }
        // The fields are restored before delegating to the superclass, so they are in place before
        // any later lifecycle step builds the view.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TITLE, title);
        outState.putString(CONTENT, content);
        outState.putString(TEXT_BUTTON_LEFT, textLeft);
        outState.putString(TEXT_BUTTON_RIGHT, textRight);
        outState.putInt(DRAWABLE_RES,drawableRes);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()){
            case R.id.alert_dialog_left_btn:
                // The dialog is dismissed before the callback runs. RemoveDialog does the reverse
                // and calls back first.
                dismiss();
                if (onChooseListener!=null) onChooseListener.onLeftClick();
                break;
            case R.id.alert_dialog_right_btn:
                dismiss();
                if (onChooseListener!=null) onChooseListener.onRightClick();
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        // Null or empty labels fall back to the cancel and ok strings. The fallback is stored in
        // the field, so it is also what onSaveInstanceState writes later.
        if (TextUtils.isEmpty(textLeft)) textLeft = getString(R.string.oomi_dialog_cancel);
        if (TextUtils.isEmpty(textRight)) textRight = getString(R.string.oomi_dialog_ok);
        setTextDialogTitle(title);
        setTextDialogContent(content);
        // The left button always gets the light grey color and the right one orange, whatever the
        // label text says.
        setDialogLeftBtnTextDisplay(textLeft, R.color.oomi_auxiliary_light_grey);
        setDialogRightBtnTextDisplay(textRight, R.color.oomi_normal_orange);
        // A drawableRes of 0 leaves the image hidden.
        setDrawableRes(drawableRes);
    }


    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }


    /**
     * The listener is not stored in the bundle, so after recreation no callback fires until the
     * caller sets it again.
     */
    public interface OnChooseListener {
        void onRightClick();

        void onLeftClick();
    }

}
