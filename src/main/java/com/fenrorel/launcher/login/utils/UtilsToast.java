/*
 * Static toast helpers. ToastShort and ToastLong pass their text and a duration to the shared
 * Toast method after null checks, while ToastTOP builds and shows a short toast anchored to the
 * top.
 */
package com.fenrorel.launcher.login.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UtilsToast {

	public static void ToastShort(Context context, String content) {
		if (context != null && content != null) {
			Toast(context, content, Toast.LENGTH_SHORT);
		}
	}

	public static void ToastLong(Context context, String content) {
		if (context != null && content != null) {
			Toast(context, content, Toast.LENGTH_LONG);
		}
	}

	public static void ToastTOP(Context context, String content, int xoffset, int yoffset){
		// Only the context is checked; content is passed on unchecked.
		if(context!=null){
				Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, xoffset, yoffset);
				toast.show();
		    }
	}

	public static void Toast(Context context, String content, int time){
	}
}
