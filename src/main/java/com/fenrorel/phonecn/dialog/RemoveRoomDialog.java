/*
 * Confirmation dialog for deleting a room. The right button calls the room listener and then
 * closes, the left button only closes, and back presses or outside touches cannot dismiss it.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;

import com.fenrorel.phonecn.R;

public class RemoveRoomDialog  extends OomiTextAlertDialog {

    private OnClickDeleteRoomListener deleteRoomListener;

    public void setOnClickDeleteRoomListener(OnClickDeleteRoomListener listener){
        this.deleteRoomListener = listener;
    }

    @Override
    protected void onClickDialogButton(View v) {
        switch (v.getId()){
            case R.id.alert_dialog_left_btn:
                dismiss();
                break;
            case R.id.alert_dialog_right_btn:
                // There is no null check here, so setOnClickDeleteRoomListener must be called
                // before the dialog is shown.
                deleteRoomListener.clickDeleteRoom();
                dismiss();
                break;
        }
    }

    @Override
    protected void initDialogStyle() {
        setTextDialogTitle(getString(R.string.delete_room));
        setTextDialogContent(getString(R.string.delete_room_des));
        setDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), R.color.gray_color);
        setDialogRightBtnTextDisplay(getString(R.string.dialog_delete), R.color.red_color);
        setCancelable(false);
    }
    public interface OnClickDeleteRoomListener{
        void clickDeleteRoom();
    }
}
