/*
 * A RecyclerView whose height is capped at a fraction of the screen height. The fraction is read
 * from the first attribute of its styleable and defaults to 1.0, the full screen.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fenrorel.phonecn.R;

public class MaxHeightRecyclerView extends RecyclerView {


    public MaxHeightRecyclerView(Context context) {
        super(context);
        maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray style_l = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        float l = style_l.getFloat(0, 1.0f);
        style_l.recycle();

        // Accepts 0 to 1 inclusive. A 1920 px tall screen with 0.5 gives a 960 px cap.
        if (l >= 0 && l <= 1)
            maxHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * l);
        else
            throw new IllegalArgumentException("maxHeightPercentOfScreen must between 0 to 1, but " + l);
    }


    private int maxHeight;


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded and replaced by AT_MOST the cap, so content
        // shorter than the cap still wraps.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
