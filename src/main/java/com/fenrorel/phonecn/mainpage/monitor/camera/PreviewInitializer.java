/*
 * Sizes a view to the full screen width and to a height that keeps the given width:height ratio.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class PreviewInitializer {
    public static final int VIDEO_1080_WIDTH = 1920;
    public static final int VIDEO_1080_HEIGHT = 1440;

    public static void resizeLayoutFullWidth(View view, int width, int height) {
        ViewGroup.LayoutParams rlp = view.getLayoutParams();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps integer precision. Example: a 1080 px screen with
        // 1920x1440 gives 1080*1440/1920 = 810 px.
        int w = dm.widthPixels * height / width;
        rlp.width = dm.widthPixels;
        rlp.height = w;
        view.setLayoutParams(rlp);
    }
}
