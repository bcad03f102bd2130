package com.dalraria.dialog.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * control soft keyboard
 */
public class EZInputMethodUtils {
	/**
	 * Immediately display the soft keyboard
	 * 
	 * @param view
	 */
	public static void showInputMethod(final View view) {
		// Uses SHOW_IMPLICIT and does nothing if the input service is unavailable.
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Display the soft keyboard
	 * 
	 * @param mContext
	 */
	public static void showInputMethod(final Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * custom delay time
	 * 
	 * @param view
	 * @param delay
	 */
	public static void showInputMethod(final View view, long delay) {
		// A null view is ignored.
		if (view == null)
			return;
		// Runs on the view's message queue after delay milliseconds, once the view may have been
		// attached and focused.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showInputMethod(view);
			}
		}, delay);
	}

}
