/*
 * Scales and fades each page by its distance from the centre: 0 is the centred page and ±1 is one
 * page away.
 */
package com.fenrorel.phonecn.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are drawn smaller and fainter.
 */
public class ZoomOutPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            return;
        }
        // For position 0.5 the scale is 1 - 0.5 × 0.15 = 0.925 and the alpha is 0.5 + 0.5 × 0.5 =
        // 0.75.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
