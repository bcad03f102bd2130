/*
 * A relative layout whose onInterceptTouchEvent always returns true, so it takes every touch
 * sequence from its children and handles the events in its own onTouchEvent. Children inside it
 * never receive touch events or clicks.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLaout extends RelativeLayout {
    public MyRelativeLaout(Context context) {
        super(context);
    }

    public MyRelativeLaout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLaout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyRelativeLaout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
