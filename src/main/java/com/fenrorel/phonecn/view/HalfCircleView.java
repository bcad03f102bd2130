/*
 * Draws two filled circles centred on the middle of the left edge, clipped to a rounded rectangle
 * the size of the view, so only their right halves show. The radius lives in the inner Point
 * holder. setPointRadius stores it and calls invalidate to trigger a redraw. The outer circle is
 * three times the stored radius and uses a different colour from the inner one. getPointRadius
 * returns the constant 50 whatever radius was set.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HalfCircleView extends View {

    private Paint paint;
    private Path path;
    private Point mCurrentPoint;

    public HalfCircleView(Context context) {
        this(context, null);
    }

    public HalfCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HalfCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
        // Starts with radius 0, so until setPointRadius is called both circles have radius 0.
        mCurrentPoint = new Point();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentPoint != null) {
            canvas.save();
            path.reset();
            // The path is reset and rebuilt on every draw so it follows the current size, with 10
            // px corners.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), 10, 10, Path.Direction.CW);
            canvas.clipPath(path);

            paint.setColor(Color.parseColor("#66E8AC90"));
            // The centre x is 0, so the left half of each circle falls outside the clip and is not
            // painted.
            canvas.drawCircle(0, getHeight() / 2, mCurrentPoint.getRadius() * 3, paint);


            paint.setColor(Color.parseColor("#99E8AC90"));
            canvas.drawCircle(0, getHeight() / 2, mCurrentPoint.getRadius(), paint);
            // Removes the clip so later drawing on this canvas is not limited to the rounded
            // rectangle.
            canvas.restore();
        }
    }


    public void setPointRadius(int radius) {
        mCurrentPoint.setRadius(radius);
        invalidate();
    }

    public int getPointRadius() {
        // This is a constant and does not read mCurrentPoint.
        return 50;
    }

    /**
     * A non-static inner class that holds only a radius. The no-arg constructor leaves it at 0.
     */
    public class Point {
        private int mRadius;

        public Point(int mRadius) {
            this.mRadius = mRadius;
        }

        public Point() {
        }

        public int getRadius() {
            return mRadius;
        }

        public void setRadius(int mRadius) {
            this.mRadius = mRadius;
        }
    }
}
