/*
 * Asks for a new room name in a non-cancelable input dialog and hands the trimmed name to a
 * registered listener when confirmed. An empty field on confirm shows a toast and leaves the
 * dialog open, while cancel clears the field and closes. With no listener set, a valid confirm
 * still clears and closes, but the name is not reported.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class AddRoomDialog extends OomiInputAlertDialog implements View.OnClickListener {

    private OnClickAddRoomListener addRoomListener;

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This is left empty, so typing does not call setTextAndSetView as the home-name dialog does.
     */
    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void afterOomiTextChanged(Editable s) {

    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(getString(R.string.create_new_room_title));
        setInputDialogContent(getString(R.string.create_new_room_desc));
        dialogEditText.setHint(R.string.room_name);
        setCancelable(false);
    }

    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()) {
            case R.id.input_alert_dialog_left_btn:
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // EditTextUtil.isEmpty decides emptiness and getTrimText supplies the name. The
                // listener runs before the field is cleared, so it receives the text.
                if (!EditTextUtil.isEmpty(dialogEditText)) {
                    if(addRoomListener != null) {
                        addRoomListener.clickAddRoom(EditTextUtil.getTrimText(dialogEditText));
                    }
                    dialogEditText.getText().clear();
                    dismiss();
                } else {
                    OomiToast.showOomiToast(getActivity(),getString(R.string.name_can_not_be_empty));
                }
                break;
        }
    }

    public void setOnClickAddRoomListener(OnClickAddRoomListener listener) {
        this.addRoomListener = listener;
    }

    public interface OnClickAddRoomListener {
        void clickAddRoom(String newRoomName);
    }

}
