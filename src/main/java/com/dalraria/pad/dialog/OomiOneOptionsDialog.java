/*
 * Single-confirm alert built on OomiTextAlertDialog. Callers set the title, content and an
 * optional right-button label with setViewData before showing it. These strings are written to the
 * instance-state bundle and read back in onCreate, so they survive recreation. initDialogStyle
 * hides the left button, fills in default labels and makes the dialog non-cancelable. Only the
 * right button notifies the listener.
 */
package com.dalraria.pad.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ezopenlibrary.R;

/**
 * 一个选项通常显示确定的提示对话框。
 */

public class OomiOneOptionsDialog extends OomiTextAlertDialog {

	/**
	 * Keys under which the dialog text is saved in onSaveInstanceState and read back in onCreate.
	 */
	public static final String TITLE = "TITLE";
	public static final String CONTENT = "CONTENT";
	public static final String TEXT_BUTTON_LEFT = "TEXT_BUTTON_OK";
	public static final String TEXT_BUTTON_RIGHT = "TEXT_BUTTON_CANCEL";
	public static final String DRAWABLE_RES = "DRAWABLE_RES";

	private String title;
	private String content;
	private String textLeft;
	private String textRight;

	private OnClickListener onClickListener;

	public void setViewData(String title, String content) {
		setViewData(title, content, null);
	}

	/**
	 * The public overloads always pass a null left label, so the left text falls back to the
	 * cancel string.
	 */
	public void setViewData(String title, String content, String textRight) {
		this.title = title;
		this.content = content;
		this.textRight = textRight;
		setViewData(title, content, null, textRight);
	}

	private void setViewData(String title, String content, String textLeft, String textRight) {
		this.title = title;
		this.content = content;
		this.textLeft = textLeft;
		this.textRight = textRight;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// State is restored before super.onCreate, so the fields are set before the view is built
		// and initDialogStyle reads them. A missing key gives null, which initDialogStyle turns
		// into a default.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString(TITLE, null);

			content = savedInstanceState.getString(CONTENT, null);

			textLeft = savedInstanceState.getString(TEXT_BUTTON_LEFT, null);

			textRight = savedInstanceState.getString(TEXT_BUTTON_RIGHT, null);

		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(TITLE, title);
		outState.putString(CONTENT, content);
		outState.putString(TEXT_BUTTON_LEFT, textLeft);
		outState.putString(TEXT_BUTTON_RIGHT, textRight);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onClickDialogButton(View v) {
		int vId = v.getId();
		if (vId == R.id.alert_dialog_left_btn) {

			// The left button is hidden by initDialogStyle; clicking it would only close the
			// dialog without notifying.
			this.dismiss();

		} else if (vId == R.id.alert_dialog_right_btn) {
			// The dialog is dismissed first and the listener is called afterwards.
			this.dismiss();
			if (onClickListener != null) {
				onClickListener.onClick();
			}

		}
	}

	@Override
	protected void initDialogStyle() {

		hideLeftBtn();
		if (TextUtils.isEmpty(textLeft)) {

			textLeft = getString(R.string.cancel);

		}

		// TextUtils.isEmpty treats null and "" alike. For example, setViewData("t", "c") leaves
		// textRight null, so the button shows R.string.ok.
		if (TextUtils.isEmpty(textRight)) {
			textRight = getString(R.string.ok);
		}
		setTextDialogTitle(title);
		setTextDialogContent(content);
		setDialogLeftBtnTextDisplay(textLeft, R.color.oomi_normal_deep_grey);
		setDialogRightBtnTextDisplay(textRight, R.color.oomi_normal_orange);
		// Non-cancelable, so the back key cannot close it; only the buttons can.
		setCancelable(false);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnClickListener {
		void onClick();
	}

}
