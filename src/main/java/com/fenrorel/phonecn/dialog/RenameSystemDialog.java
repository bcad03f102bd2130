/*
 * Renames a system entry (a Client) through a listener. setClient and setDialogStyle must be
 * called before showing: the style fields fill the title, content, button colours and prefilled
 * text. Unlike the remote rename, confirm always closes the dialog; a blank name just skips the
 * callback.
 */
package com.fenrorel.phonecn.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.Client;

public class RenameSystemDialog extends OomiInputAlertDialog {

	private UpdataNameListener updataNameListener;
	private String title;
	private String content;
	private int LestBtncolor;
	private int rightBtncolor;
	/**
	 * Passed back unchanged to the listener with the new name so the caller knows which entry was
	 * renamed.
	 */
	private Client client;
	public void setClient(Client client) {
		this.client = client;
	}

	public void setUpdataNameListener(UpdataNameListener updataNameListener) {
		this.updataNameListener = updataNameListener;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onClickInputDialogButton(View v) {
		switch (v.getId()) {
			case R.id.input_alert_dialog_left_btn:
				dismiss();
				break;
			case R.id.input_alert_dialog_right_btn:
				// Trimmed, so "  Home  " reaches the listener as "Home" and whitespace-only input
				// sends nothing.
				if(!dialogEditText.getText().toString().trim().isEmpty()){
					updataNameListener.updataName(client,dialogEditText.getText().toString().trim());
				}
				// Closes whether or not the listener was called.
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initInputDialogStyle() {
		setInputDialogTitle(title);
		setInputDialogContent(content);
		setInputDialogLeftBtnTextDisplay(getActivity()
						.getString(R.string.oomi_dialog_cancel),
				LestBtncolor);
		setInputDialogRightBtnTextDisplay(getString(R.string.oomi_dialog_ok),
				rightBtncolor);
		// Prefills the input with the text given to setDialogStyle.
		setInputDialogText(dialogEditTextContent);
	}

	@Override
	protected void onOomiTextChanged(CharSequence s, int start, int before,
	                                 int count) {
		setTextAndSetView();
	}

	@Override
	protected void beforeOomiTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected void afterOomiTextChanged(Editable s) {

	}

	/**
	 * Must be called before the dialog builds its view, since initInputDialogStyle reads these
	 * fields.
	 */
	public void setDialogStyle(String title, String content,
	                           String dialogEditTextContent, int LestBtncolor, int rightBtncolor) {
		this.title = title;
		this.content = content;
		this.LestBtncolor = LestBtncolor;
		this.rightBtncolor = rightBtncolor;
		this.dialogEditTextContent = dialogEditTextContent;
	}

	private String dialogEditTextContent;

	/**
	 * Gets the client from setClient and the trimmed name.
	 */
	public interface UpdataNameListener {
		void updataName(Client client,String nickName);
	}

}
