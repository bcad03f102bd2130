/*
 * Base for text alerts with a title, a content line and two buttons separated by a block view.
 * SuperDialog inflates layoutId and passes the view to findView. findView binds the views, sends
 * both button clicks to onClickDialogButton and then calls initDialogStyle, so subclasses set text
 * and hide buttons once the views exist. Each setter and hide method does nothing if its arguments
 * or views are null.
 */
package com.dalraria.pad.dialog;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ezopenlibrary.R;

/**
 * 文本提示对话框的基类。
 */

public abstract class OomiTextAlertDialog extends SuperDialog implements View.OnClickListener {

    private TextView dialogTitle;
    private TextView dialogContent;

    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private View view_block;

    @Override
    protected int layoutId() {
        return R.layout.oomi_text_dialog_layout;
    }

    @Override
    protected void findView(View view) {
        dialogTitle = (TextView) view.findViewById(R.id.alert_dialog_title);
        dialogContent = (TextView) view.findViewById(R.id.alert_dialog_content);
        dialogLeftBtn = (TextView) view.findViewById(R.id.alert_dialog_left_btn);
        view_block = view.findViewById(R.id.view_block);
        // Both buttons share one listener; subclasses tell them apart by view id in
        // onClickDialogButton.
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (TextView) view.findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        // Runs last, so every view field is assigned before the subclass styles it.
        initDialogStyle();
    }

    @Override
    public void onClick(View v) {
        onClickDialogButton(v);

    }

    protected abstract void onClickDialogButton(View v);

    protected abstract void initDialogStyle();

    protected void setTextDialogTitle(String title) {
        if (dialogTitle != null && title != null) {
            dialogTitle.setText(title);
        }
    }

    /**
     * This overload keeps span styling; the String overload below sets plain text.
     */
    protected void setTextDialogContent(Spanned content) {
        if (dialogContent != null && content != null) {
            dialogContent.setText(content);
        }
    }

    protected void setTextDialogContent(String content) {
        if (dialogContent != null && content != null) {
            dialogContent.setText(content);
        }
    }

    protected void setDialogLeftBtnTextDisplay(String text, int textColorResId) {
        if (dialogLeftBtn != null && text != null) {
            dialogLeftBtn.setText(text);
            // The colour is looked up through the activity's resources, so the fragment must be
            // attached when this is called.
            dialogLeftBtn.setTextColor(getActivity().getResources().getColor(textColorResId));
        }
    }

    protected void setDialogRightBtnTextDisplay(String text, int textColorResId) {
        if (dialogRightBtn != null && text != null) {
            dialogRightBtn.setText(text);
            dialogRightBtn.setTextColor(getActivity().getResources().getColor(textColorResId));
        }
    }


    /**
     * Hiding either button also hides the shared separator. Both views must be found, or nothing
     * changes.
     */
    protected void hideRightBtn() {
        if (dialogRightBtn != null && view_block != null) {
            view_block.setVisibility(View.GONE);
            dialogRightBtn.setVisibility(View.GONE);
        }
    }

    protected void hideLeftBtn() {
        if (dialogLeftBtn != null && view_block != null) {
            view_block.setVisibility(View.GONE);
            dialogLeftBtn.setVisibility(View.GONE);
        }
    }

}
