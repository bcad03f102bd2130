/*
 * Converts between density-independent pixels and physical pixels, and reads the default display's
 * width and height either in raw pixels or divided by the display density.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DimenUtils {

    /**
     * Scales by densityDpi / 160 and adds 0.5 before truncating, which rounds non-negative values
     * to the nearest pixel. Example: densityDpi 480 gives a factor of 3, so 10 dp becomes 30.5,
     * truncated to 30.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return (int) ((float) dp * (density / 160) + 0.5f);
    }


    /**
     * Inverse of dp2px with the same rounding. Example: 31 px at densityDpi 480 is 10.33, plus 0.5
     * is 10.83, truncated to 10.
     */
    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return (int) ((float) px * 160 / density + 0.5f);
    }




    /**
     * Divides the pixel width by dm.density and truncates without rounding. Example: 1080 px at
     * density 3.0 gives 360.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return (int) (dm.widthPixels / dm.density);
    }


    public static int getScreenWidthPx(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same as getScreenWidth but for height, so 2340 px at density 3.0 gives 780.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return (int) (dm.heightPixels / dm.density);
    }


    public static int getScreenHeightPx(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
