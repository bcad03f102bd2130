/*
 * Converts dp to whole pixels by screen density, rounding to the nearest pixel.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;

public class UnitConversionUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
