/*
 * Single-button alert built on OomiTextAlertDialog. The left button is hidden, and the right one
 * closes the dialog and then notifies OnClickListener. The setViewData chain stores the title,
 * content, right label and a drawable resource; these are saved to the instance state, restored in
 * onCreate and applied in initDialogStyle, which also makes the dialog non-cancelable.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.phonecn.R;

public class OomiOneOptionsDialog extends OomiTextAlertDialog {
    public static final String
            TITLE = "TITLE",
            CONTENT = "CONTENT",
            TEXT_BUTTON_LEFT = "TEXT_BUTTON_OK",
            TEXT_BUTTON_RIGHT = "TEXT_BUTTON_CANCEL",
            DRAWABLE_RES= "DRAWABLE_RES";

    private String title;
    private String textLeft;
    private String textRight;
    private String content;
    private int drawableRes;
    /**
     * Notified only by the right button, after the dialog has been dismissed.
     */
    private OnClickListener onClickListener;

    public void setViewData(String title, String content) {
        setViewData(title, content, null);
    }

    /**
     * Each public overload funnels into the five-argument one, passing textLeft null and drawable
     * 0. setViewData("T", "C") therefore leaves textRight null, and initDialogStyle replaces it
     * with the OK string.
     */
    public void setViewData(String title, String content, String textRight) {
        this.title = title;
        this.content = content;
        this.textRight = textRight;
        setViewData(title, content, null, textRight);
    }

    private void setViewData(String title, String content, String textLeft, String textRight){
        this.title = title;
        this.content = content;
        this.textLeft = textLeft;
        this.textRight = textRight;
        setViewData(title,content,textLeft,textRight,0);
    }

    private void setViewData(String title, String content, String textLeft, String textRight, @DrawableRes int drawable) {
        this.title = title;
        this.content = content;
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.drawableRes= drawable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(TITLE, null);
            content = savedInstanceState.getString(CONTENT, null);
            textLeft = savedInstanceState.getString(TEXT_BUTTON_LEFT, null);
            textRight = savedInstanceState.getString(TEXT_BUTTON_RIGHT, null);
            // A missing key gives 0 for the drawable, the same value the setViewData chain stores.
            drawableRes=savedInstanceState.getInt(DRAWABLE_RES,0);
        }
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
        switch (v.getId()) {

            case R.id.alert_dialog_left_btn :
                dismiss();
                break;

            case R.id.alert_dialog_right_btn :
                // Closes before notifying, so the listener runs with this dialog already being
                // dismissed.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        // The left label is still filled in with a default below, even though the button is
        // hidden.
        hideLeftBtn();

        if (TextUtils.isEmpty(textLeft)) {
            textLeft = getString(R.string.oomi_dialog_cancel);
        }
        if (TextUtils.isEmpty(textRight)) {
            textRight = getString(R.string.oomi_dialog_ok);
        }

        setTextDialogTitle(title);

        setTextDialogContent(content);

        setDialogLeftBtnTextDisplay(textLeft, R.color.oomi_normal_deep_grey);

        setDialogRightBtnTextDisplay(textRight, R.color.oomi_normal_orange);

        // Passes the stored drawable id. The shown setters only ever store 0, and how 0 is handled
        // is left to the base class.
        setDrawableRes(drawableRes);

        setCancelable(false);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{

        void onClick();
    }
}
