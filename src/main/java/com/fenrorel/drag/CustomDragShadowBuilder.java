/*
 * Draws the drag shadow as the source view over a solid fill color, sized to that view, with the
 * touch point fixed near its top-left corner.
 */
package com.fenrorel.drag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

public class CustomDragShadowBuilder extends View.DragShadowBuilder{
    private View dragView;

    private CustomDragShadowBuilder(View view) {
        super(view);
        this.dragView = view;
    }

    public static CustomDragShadowBuilder newInstance(View view) {
        return new CustomDragShadowBuilder(view);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#1E000000"));
        super.onDrawShadow(canvas);

    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        size.set(dragView.getWidth(), dragView.getHeight());
        // Touch point is 10px right and 10px down from the shadow's corner, wherever the view was
        // actually touched.
        touch.set(10, 10);
    }
}
