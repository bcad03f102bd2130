/*
 * Asks for a new room name and passes the trimmed text to a listener. Empty input shows an
 * input_room_name toast and keeps the dialog open. Both buttons clear the text box before closing.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class RenameRoomDialog extends OomiInputAlertDialog {

	@Override
	protected void beforeOomiTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected void onOomiTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs on every text change.
		setTextAndSetView();
	}

	@Override
	protected void afterOomiTextChanged(Editable s) {

	}

	/**
	 * The listener is called without a null check, so it must be set before confirm is pressed.
	 */
	public void setOnClickRoomRenameListener(
			OnClickRoomRenameListener roomRenameListener) {
		this.roomRenameListener = roomRenameListener;
	}

	private OnClickRoomRenameListener roomRenameListener;

	public interface OnClickRoomRenameListener {

		public void clickRoomRename(String roomName);
	}

	@Override
	protected void initInputDialogStyle() {
		setInputDialogTitle(getString(R.string.dialog_rename_room_name_title));
		setInputDialogContent(getString(R.string.dialog_rename_room_name_content));
		setInputDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel),
				R.color.gray_color);
		setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok),
				R.color.orange_color);
		// A blank hint, so only the title and content lines guide the user.
		dialogEditText.setHint("");
	}

	@Override
	protected void onClickInputDialogButton(View v) {
		switch (v.getId()) {
		case R.id.input_alert_dialog_left_btn:
			dialogEditText.getText().clear();
			dismiss();
			break;
		case R.id.input_alert_dialog_right_btn:
			// Emptiness and the passed text both come from EditTextUtil, so the check and the
			// value use the same rules.
			if (!EditTextUtil.isEmpty(dialogEditText)) {
				roomRenameListener.clickRoomRename(EditTextUtil
						.getTrimText(dialogEditText));
				dialogEditText.getText().clear();
				dismiss();
			} else {
				OomiToast.showOomiToast(getActivity(), getString(R.string.input_room_name));
			}

			break;
		default:
			break;
		}
	}

}
