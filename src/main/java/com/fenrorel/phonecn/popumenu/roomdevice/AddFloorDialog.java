/*
 * Input dialog that collects a new floor name and passes the trimmed text to an optional listener.
 * The confirm button checks for an empty field first: a blank name shows a toast and leaves the
 * dialog open. Both buttons clear the field before dismissing, so a reused instance reopens empty.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiInputAlertDialog;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class AddFloorDialog extends OomiInputAlertDialog{
    /**
     * Optional. When it is null, a valid name still clears the field and dismisses the dialog, but
     * nobody is notified.
     */
    private OnClickAddFloorListener addFloorListener;

    public interface OnClickAddFloorListener{
        void clickAddFloor(String floorName);
    }


    public void setOnClickAddFloorListener(OnClickAddFloorListener addFloorListener) {
        this.addFloorListener = addFloorListener;
    }

    @Override
    protected void initInputDialogStyle() {
        setInputDialogTitle(getString(R.string.create_new_floor_title));
        setInputDialogContent(getString(R.string.create_new_floor_desc));
        dialogEditText.setHint(getString(R.string.floor_name));
        // Not cancelable, so only the two buttons close the dialog.
        setCancelable(false);
    }

    @Override
    protected void onClickInputDialogButton(View v) {
        switch (v.getId()){
            case R.id.input_alert_dialog_left_btn:
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                if (!EditTextUtil.isEmpty(dialogEditText)){
                    if(addFloorListener != null) addFloorListener.clickAddFloor(EditTextUtil.getTrimText(dialogEditText));
                    dialogEditText.getText().clear();
                    dismiss();
                }else {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                }
                break;
        }
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change the base dialog reports.
        setTextAndSetView();
    }

    @Override
    protected void afterOomiTextChanged(Editable s) {}

}
