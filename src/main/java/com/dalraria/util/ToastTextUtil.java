/*
 * Builds an error line from the localized error label, a space, the numeric code, two spaces, and
 * the text of the errorString resource.
 */
package com.dalraria.util;

import android.content.Context;

import com.ezopenlibrary.R;

public class ToastTextUtil {
    public static String getErrorTip(Context context, int errorString,int errorCode) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getString(R.string.error)).append(" ").append(errorCode).append("  ").append(context.getString(errorString));
        return stringBuffer.toString();
    }
}
