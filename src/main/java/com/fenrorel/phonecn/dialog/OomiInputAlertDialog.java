/*
 * Abstract base for input dialogs built on BaseDialog. initView inflates the layout, binds the
 * title, content, edit field and two buttons, registers the dialog as their click listener and
 * text watcher, and then calls the subclass's initInputDialogStyle to fill them. Button clicks and
 * the three TextWatcher callbacks are forwarded to abstract hooks, and after each onTextChanged
 * hook the field's text is rewritten through FTTextUtil.matchesName. The protected setters do
 * nothing while their view or value is null, so they take effect only from initInputDialogStyle
 * onward.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.utils.FTTextUtil;

/**
 * Name: OomiInputAlertDialog
 */

public abstract class OomiInputAlertDialog extends BaseDialog
        implements View.OnClickListener, TextWatcher {

    //提示框标题
    private TextView inputDialogTitle;

    //提示框内容
    private TextView inputDialogContent;

    //输入框内容
    protected EditText dialogEditText;

    //取消按钮
    private TextView inputDialogLeftBtn;

    //确定按钮
    private TextView inputDialogRightBtn;


    @Override
    protected View initView() {
        View dialogView = View.inflate(getActivity(), R.layout.oomi_input_dialog_layout, null);
        inputDialogTitle = (TextView) dialogView.findViewById(R.id.input_alert_dialog_title);
        inputDialogContent = (TextView) dialogView.findViewById(R.id.input_alert_dialog_content);
        inputDialogLeftBtn = (TextView) dialogView.findViewById(R.id.input_alert_dialog_left_btn);
        inputDialogRightBtn = (TextView) dialogView.findViewById(R.id.input_alert_dialog_right_btn);
        inputDialogLeftBtn.setOnClickListener(this);
        inputDialogRightBtn.setOnClickListener(this);
        dialogEditText = (EditText) dialogView.findViewById(R.id.input_content_et);
        // The watcher is attached before initInputDialogStyle, so any prefilled text set there
        // already passes through the filter and the subclass hooks.
        dialogEditText.addTextChangedListener(this);
        initInputDialogStyle();
        // Puts the cursor after whatever text the style step left in the field.
        dialogEditText.setSelection(dialogEditText.getText().length());
        return dialogView;
    }

    /**
     * Set the title content of the dialog box.
     *
     * @param title
     */
    protected void setInputDialogTitle(String title) {
        if (inputDialogTitle == null || title == null) {
            return;
        }
        inputDialogTitle.setText(title);
    }

    /**
     * Dialog box prompt box content.
     *
     * @param content
     */
    protected void setInputDialogContent(String content) {
        if (inputDialogContent == null || content == null) {
            return;
        }
        inputDialogContent.setText(content);
    }


    /**
     * Set dialog input control prompt content
     *
     * @param hint
     */
    protected void setInputDialogHint(String hint) {
        if (dialogEditText == null || hint == null) {
            return;
        }
        dialogEditText.setHint(hint);
    }

    /**
     * Input EditText value
     *
     * @param text
     */
    protected void setInputDialogText(String text) {
        if (dialogEditText == null || text == null) {
            return;
        }
        dialogEditText.setText(text);
        // setText can fire the filter, which may shorten the field. If a 5-character text is cut
        // to 3, selecting index 5 throws; the exception is swallowed, and the cursor stays where
        // the filter put it.
        try {
            dialogEditText.setSelection(text.length());
        } catch (Exception e) {
        }
    }

    /**
     * Verify and set the view.
     */
    protected void setTextAndSetView() {
        String text = dialogEditText.getText().toString();
        String newText = FTTextUtil.matchesName(text);
        // Rewrites only when the filter changed something. setText fires onTextChanged again, so
        // rewriting unchanged text would recurse without end; the nested pass stops once
        // matchesName returns its input unchanged.
        if (!text.equals(newText)) {
            dialogEditText.setText(newText);
            dialogEditText.setSelection(newText.length());
        }
    }


    /**
     * Set the text color and content of the button to the bottom left of the dialog.
     *
     * @param btnText
     */
    protected void setInputDialogLeftBtnTextDisplay(String btnText, int btnColor) {
        if (inputDialogLeftBtn == null || btnText == null) {
            return;
        }
        inputDialogLeftBtn.setText(btnText);
        // btnColor is a color resource id resolved against the activity's resources, not an ARGB
        // value.
        inputDialogLeftBtn.setTextColor(getActivity().getResources().getColor(btnColor));
    }

    /**
     * Set the text color and content of the bottom right button of the dialog.
     *
     * @param btnText
     */
    protected void setInputDialogRightBtnTextDisplay(String btnText, int btnColor) {
        if (inputDialogRightBtn == null || btnText == null) {
            return;
        }
        inputDialogRightBtn.setText(btnText);
        inputDialogRightBtn.setTextColor(getActivity().getResources().getColor(btnColor));
    }

    @Override
    public void onClick(View v) {
        onClickInputDialogButton(v);
    }

    protected abstract void onClickInputDialogButton(View v);


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeOomiTextChanged(s, start, count, after);
    }

    protected abstract void beforeOomiTextChanged(CharSequence s, int start, int count, int after);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onOomiTextChanged(s, start, before, count);
        // The subclass hook sees the raw edit before the filter may replace it.
        setTextAndSetView();
    }

    protected abstract void onOomiTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {
        afterOomiTextChanged(s);
    }

    protected abstract void afterOomiTextChanged(Editable s);

    protected abstract void initInputDialogStyle();

}
