/*
 * Builds a layout from two images, a background and a button pinned to the top end corner. It also
 * records how many times the background's width contains the button's width.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Constraints;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrorel.phonecn.R;

public class DeviceView extends ConstraintLayout {


    public DeviceView(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds the children; the one-argument constructor leaves the layout
     * empty.
     */
    public DeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private int ratio;

    private void initView() {

        Drawable drawable = getResources().getDrawable(R.drawable.device_add_tpd_bg_normal);
        Drawable drawable1 = getResources().getDrawable(R.drawable.device_add_tpd_vrv_button_normal);
        // Integer division truncates. Widths of 300 and 120 px give 2, and a button wider than the
        // background gives 0.
        ratio = drawable.getIntrinsicWidth() / drawable1.getIntrinsicWidth();


        ImageView iv = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(layoutParams);
        iv.setImageDrawable(drawable);

        LayoutParams layoutParams1 = new Constraints.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams1.constrainedHeight = true;
        layoutParams1.matchConstraintPercentWidth = 1.f;
        addView(iv, layoutParams1);

        // Anchoring top and end to the parent places the button in the top end corner, drawn over
        // the background added before it.
        LayoutParams buttonParams=new Constraints.LayoutParams(0,LayoutParams.MATCH_PARENT);
        buttonParams.topToTop=LayoutParams.PARENT_ID;
        buttonParams.endToEnd=LayoutParams.PARENT_ID;

        ImageView button=new ImageView(getContext());
        button.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setImageDrawable(drawable1);

        addView(button,buttonParams);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


}
