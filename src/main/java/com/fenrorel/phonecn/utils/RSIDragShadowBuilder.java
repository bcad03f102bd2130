/*
 * Drag shadow that enlarges the dragged view by 1.2 and tints it when the DragInfo carries a touch
 * point, and otherwise falls back to the platform's default shadow. onProvideShadowMetrics and
 * onDrawShadow apply the same scale, so the drawn view fills the reported shadow size.
 */
package com.fenrorel.phonecn.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import com.fenrorel.phonecn.bean.DragInfo;

public class RSIDragShadowBuilder extends View.DragShadowBuilder {
    private DragInfo mDragInfo;
    /**
     * With no DragInfo, both overrides use the superclass behaviour.
     */
    public RSIDragShadowBuilder() {}
    public RSIDragShadowBuilder(DragInfo dragInfo) {
        super(dragInfo.view);
        this.mDragInfo = dragInfo;
    }
    @Override
    public void onDrawShadow(Canvas canvas) {
        if (mDragInfo != null && mDragInfo.mPoint != null) {
            // Scaling before super.onDrawShadow draws the view enlarged inside the larger shadow.
            canvas.scale(1.2f,1.2f);
        }
        canvas.drawColor(Color.parseColor("#1E000000")); // 给拖动的View加一个蒙板
        super.onDrawShadow(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {

        if (mDragInfo != null) {
            Point point = mDragInfo.mPoint;
            if (point != null) {
                float scale=1.2f;
                outShadowSize.set((int)(mDragInfo.view.getWidth()*scale),(int)(mDragInfo.view.getHeight()*scale));
                // Example: a 100x50 view touched at (10,20) gives a 120x60 shadow touched at
                // (12,24), which keeps the finger on the same spot of the view.
                outShadowTouchPoint.set((int)(point.x*scale), (int)(point.y*scale));
                return;
            }
        }
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
    }
}
