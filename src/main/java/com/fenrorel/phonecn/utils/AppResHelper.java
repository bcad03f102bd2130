/*
 * Looks up string resources through the application Context from MyPhoneApplication, so callers
 * without a Context of their own can fetch text, plain or formatted.
 */
package com.fenrorel.phonecn.utils;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.fenrorel.phonecn.init.MyPhoneApplication;

public class AppResHelper {

    public static String getString(@StringRes int resId) {
        return MyPhoneApplication.getContext().getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        Resources resources = MyPhoneApplication.getContext().getResources();
        return resources.getString(resId, formatArgs);
    }

}
