/*
 * Input dialog that asks for a new group name. The cancel button clears the text and closes the
 * dialog. The confirm button trims the text and, only if something remains, passes it to the
 * registered listener, clears the field and closes. Title, content and button strings come from
 * the host activity, and each text change calls the base class's setTextAndSetView.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;

public class AddIQGroupDialog extends OomiInputAlertDialog {
    private OnClickOkListener onClickOkListener;
    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()) {
            case R.id.input_alert_dialog_left_btn:
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                String addGroupName = dialogEditText.getText().toString().trim();
                if(addGroupName.length() > 0){
                    // The listener is called without a null check, so setOnClickOkListener must be
                    // called before the user confirms a non-empty name. For example, "  Den " is
                    // passed as "Den", while "   " trims to length 0 and the dialog stays open.
                    onClickOkListener.onClickOk(addGroupName);
                    dialogEditText.getText().clear();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public AddIQGroupDialog() {
        super();
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }
    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(getActivity().getString(R.string.add_iqgroup_dialog_title));
        setInputDialogContent(getActivity().getString(R.string.add_iqgroup_dialog_content));
        setInputDialogLeftBtnTextDisplay(getActivity().getString(R.string.oomi_dialog_cancel), R.color.gray_color);
        setInputDialogRightBtnTextDisplay(getActivity().getString(R.string.disarm_alert_btn_ok), R.color.orange_color);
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

    public interface OnClickOkListener{
        void onClickOk(String name);
    }

}
