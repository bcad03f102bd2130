/*
 * Rename dialog for a floor or a room held in an EditFloorRoomModel. initInputDialogStyle picks
 * the title, description and prefilled name by the model type, then sets fixed cancel and ok
 * labels. On confirm, a non-empty name is written into the same model object, which is handed to
 * OnClickRenameListener before the field is cleared and the dialog dismissed. Empty input shows a
 * toast instead. Call setEditFloorRoomModel before showing and setOnClickRenameListener before
 * confirming, because both are dereferenced directly.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.model.EditFloorRoomModel;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class RenameFloorRoomDialog extends OomiInputAlertDialog {


    private OnClickRenameListener onClickRenameListener;
    private EditFloorRoomModel editFloorRoomModel;

    public void setEditFloorRoomModel(EditFloorRoomModel editFloorRoomModel) {
        this.editFloorRoomModel = editFloorRoomModel;
    }

    public void setOnClickRenameListener(OnClickRenameListener onClickRenameListener) {
        this.onClickRenameListener = onClickRenameListener;
    }

    @Override
    protected void initInputDialogStyle() {
        // model type 3 is a room, 1 is a floor
        if (editFloorRoomModel.getModelType() == 3) {
            setInputDialogTitle(getString(R.string.dialog_rename_room_name_title));
            setInputDialogContent(getString(R.string.dialog_rename_room_name_content));
            dialogEditText.setText(editFloorRoomModel.getName());
        } else if (editFloorRoomModel.getModelType() == 1) {
            setInputDialogTitle(getString(R.string.dialog_rename_floor_name_title));
            setInputDialogContent(getString(R.string.dialog_rename_floor_name_content));
            dialogEditText.setText(editFloorRoomModel.getName());
        }
        // Button labels and colors are set for every model type. Types matched by neither branch
        // keep the layout's title, description and input text.
        setInputDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel), R.color.oomi_normal_deep_grey);
        setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok), R.color.oomi_normal_orange);
        setCancelable(false);
    }

    @Override
    protected void onClickInputDialogButton(View view) {
        switch (view.getId()) {
            case R.id.input_alert_dialog_left_btn:
                // Cancel clears the field and dismisses without a callback, so the model keeps its
                // old name.
                dialogEditText.getText().clear();
                dismiss();
                break;
            case R.id.input_alert_dialog_right_btn:
                // Here EditTextUtil.isEmpty decides what counts as empty, whereas RenameDialog
                // trims the raw text itself.
                if (!EditTextUtil.isEmpty(dialogEditText)) {
                    // The caller's model object is changed in place before the listener receives
                    // it, so the caller holds the new name even without reading the argument.
                    editFloorRoomModel.setName(EditTextUtil.getTrimText(dialogEditText));
                    onClickRenameListener.clickRename(editFloorRoomModel);
                    dialogEditText.getText().clear();
                    dismiss();
                } else {
                    // The dialog stays open after the toast, so the user can try again.
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onOomiTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit calls the base class's setTextAndSetView. The other two text hooks do
        // nothing.
        setTextAndSetView();
    }

    @Override
    protected void afterOomiTextChanged(Editable editable) {
    }

    @Override
    protected void beforeOomiTextChanged(CharSequence s, int start, int count, int after) {
    }

    public interface OnClickRenameListener {
        void clickRename(EditFloorRoomModel editFloorRoomModel);
    }

}
