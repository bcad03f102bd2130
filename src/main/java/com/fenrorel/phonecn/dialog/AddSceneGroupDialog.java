/*
 * Collects a name for a new scene group in a non-cancelable input dialog whose title and body come
 * from setTitle and setContent. Those setters only store values, and initInputDialogStyle copies
 * them into the view, so they must be called before the base dialog builds its style. A confirmed
 * name that is blank after trimming shows a toast. Otherwise the trimmed name goes to the OK
 * listener, the field is cleared and the dialog closes.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.dalraria.ui.OomiToast;

public class AddSceneGroupDialog extends OomiInputAlertDialog {

    private String title;
    private String content;
    private OnClickOkListener onClickOkListener;

    private String hintText;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        setTextAndSetView();
    }

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }

    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()) {
            case R.id.input_alert_dialog_left_btn:
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // Trimming comes first, so input of only spaces, e.g. "   ", has length 0 and is
                // rejected.
                String groupName = dialogEditText.getText().toString().trim();
                if (groupName.length() > 0) {
                    // The listener is called without a check, so setOnClickOkListener must be
                    // called before the user can confirm.
                    onClickOkListener.onClickOk(groupName);
                    dialogEditText.getText().clear();
                    dismiss();
                } else {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                }
                break;
            default:
                break;
        }
    }


    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(title);
        setInputDialogContent(content);
        setInputDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), R.color.oomi_normal_deep_grey);
        setInputDialogRightBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_ok), R.color.oomi_normal_orange);
        setCancelable(false);
        setInputDialogHint(getActivity().getString(R.string.add_group_dialog_hint));
    }


    public interface OnClickOkListener {
        void onClickOk(String name);
    }
}
