/*
 * Draws a filled sine wave resting on the bottom edge and redraws itself every animation frame.
 * Its phase comes from the system clock modulo waveSpeed, so the wave moves at a fixed rate
 * whatever the frame rate; the setters change speed, height, phase offset and colour.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled sine wave along the bottom of the view, moving sideways.
 * waveSpeed: milliseconds for one wave length to pass; waveHeight: peak-to-peak height in px;
 * xoffset: phase shift in px.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int waveSpeed = 5000;
    private int waveHeight = 100;
    private int xoffset = 0;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#D6D6D6"));
    }

    public void setWaveSpeed(int waveSpeed) {
        // Kept at least 1 because onDraw uses it as modulus and divisor.
        this.waveSpeed = Math.max(1, waveSpeed);
        invalidate();
    }

    public int getWaveSpeed() {
        return waveSpeed;
    }

    public void setWaveHeight(int waveHeight) {
        this.waveHeight = waveHeight;
        invalidate();
    }

    public int getWaveHeight() {
        return waveHeight;
    }

    public void setXoffset(int xoffset) {
        this.xoffset = xoffset;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Capped to the view height: waveHeight 100 on a 60 px view gives amplitude 30, so the
        // crest reaches the top.
        float amplitude = Math.min(waveHeight, height) / 2f;
        float centerY = height - amplitude;
        // Phase runs from 0 to 2π over each waveSpeed ms; e.g. 1250 ms into a 5000 ms cycle gives
        // π/2.
        double shift = 2 * Math.PI * ((SystemClock.uptimeMillis() % waveSpeed) / (double) waveSpeed);
        path.reset();
        path.moveTo(0, height);
        // Sampled every 4 px; one full wave spans the width.
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * (x + xoffset) / width + shift;
            path.lineTo(x, (float) (centerY + amplitude * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        // Schedules the next frame each time, so the view animates for as long as it is drawn.
        postInvalidateOnAnimation();
    }
}
