/*
 * Static helpers for the soft keyboard: toggling it from a context, hiding it for an activity
 * window or otherwise, and showing it for a focused view.
 */
package com.fenrorel.launcher.login.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputHelper {

	/**
	 * Toggles the soft keyboard.
	 */
	public static void InputMethodHelper(Context context) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void InputMethodClose(Context context) {
		// Context must be non-null here, unlike the other two methods.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context instanceof Activity)
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		else if(imm.isActive())
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void InputMethodHelper(View view) {
		// The request names this view as the input target, so it is made only while the view holds
		// focus.
		if (view != null && view.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}

}
