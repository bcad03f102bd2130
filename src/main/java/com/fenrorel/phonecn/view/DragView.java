/*
 * Image view that passes every touch event to a GestureDetector and consumes all of them. On each
 * touch-down it stores the touch point in parent coordinates in mTouchPoint and calls
 * performLongClick at once, so any long-click listener fires as soon as the finger lands and can
 * read mTouchPoint.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragView extends ImageView {

    public GestureDetector mGestureListener;
    public Point mTouchPoint;

    public DragView(Context context) {
        super(context);
        init();
    }


    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGestureListener = new GestureDetector(getContext(), new DragViewOnGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureListener.onTouchEvent(event);
        // Returning true for every event keeps the move and up events coming to this view after
        // the down.
        return true;
    }

    class DragViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent ev) {
            int x = getLeft();
            int y = getTop();
            // getX and getY are relative to this view. Adding getLeft and getTop turns them into
            // the parent's coordinates.
            mTouchPoint = new Point((int) ev.getX() + x, (int) ev.getY() + y);
            performLongClick();
            return super.onDown(ev);
        }

    }
}
