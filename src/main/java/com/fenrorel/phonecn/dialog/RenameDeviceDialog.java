/*
 * Collects a new device name and passes it to a listener. The text box is cleared on both cancel
 * and confirm so the next showing starts empty. A name of only whitespace is refused with a toast
 * and the dialog stays open. The hint is blank and the content line comes from setContentText.
 */
package com.fenrorel.phonecn.dialog;

import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

public class RenameDeviceDialog extends OomiInputAlertDialog {

	/**
	 * Stores the rename callback; it must be set before the confirm button is pressed, as it is
	 * called without a null check.
	 */
	public void setOnClickRemoveDeviceListener(
			OnClickRenameDeviceListener renameDeviceListener) {
		this.renameDeviceListener = renameDeviceListener;
	}

	private OnClickRenameDeviceListener renameDeviceListener;

	public interface OnClickRenameDeviceListener {

		public void clickRenameDevice(String name);
	}

	@Override
	protected void onClickInputDialogButton(View v) {
		switch (v.getId()) {

		case R.id.input_alert_dialog_left_btn:
			dialogEditText.getText().clear();
			dismiss();
			break;
		case R.id.input_alert_dialog_right_btn:
			// Whitespace is trimmed only for this check; the listener receives whatever
			// EditTextUtil.getCompleteText returns.
			if (!dialogEditText.getText().toString().trim().equals("")) {
				renameDeviceListener
						.clickRenameDevice(EditTextUtil
								.getCompleteText(dialogEditText));
				// Cleared after the callback so the listener has already read the text.
				dialogEditText.getText().clear();
				dismiss();
			} else {
				OomiToast.showOomiToast(getString(R.string.name_can_not_be_empty));
			}

			break;
		default:
			break;
		}
	}

	private String contentText;

	/**
	 * Must be called before initInputDialogStyle runs, since that is where contentText is shown.
	 */
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	@Override
	protected void initInputDialogStyle() {
		setInputDialogLeftBtnTextDisplay(getString(R.string.oomi_dialog_cancel),
				R.color.gray_color);
		setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok),
				R.color.orange_color);
		setInputDialogTitle(getString(R.string.dialog_rename_device_name_title));
		setInputDialogContent(contentText);
		dialogEditText.setHint("");
	}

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
}
