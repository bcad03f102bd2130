/*
 * A ViewPager that ignores touches until setControllable(true) is called. Both touch hooks return
 * false, so it neither intercepts its children's gestures nor drags pages.
 */
package com.fenrorel.phonecn.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControllableViewPager extends ViewPager {


    public ControllableViewPager(@NonNull Context context) {
        super(context);
    }

    public ControllableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false. While it is false, the short-circuit skips ViewPager's own handling entirely.
     */
    private boolean controllable = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return controllable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return controllable && super.onTouchEvent(ev);
    }


    public void setControllable(boolean controllable) {
        this.controllable = controllable;
    }
}
