/*
 * Animates trailing dots by reposting a Runnable on the view's own message queue every 400 ms
 * while the view is visible and attached. restart is the single gate: attaching and any visibility
 * change cancel the pending tick and start a new one only when both conditions hold, and detaching
 * cancels it.
 */
package com.dalraria.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "loading" text over the player: while shown, one to three dots follow its text in turn.
 */
public class LoadingTextView extends TextView {
    private static final long STEP_MS = 400;
    /**
     * Taken once in the constructor. The dots are appended to this base text, not to the text
     * currently shown.
     */
    private CharSequence baseText;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cycles through 1, 2, 3, 1 and so on: starting from 0 gives 1, and 3 gives 3 % 3 + 1
            // = 1.
            dots = dots % 3 + 1;
            StringBuilder sb = new StringBuilder(baseText);
            for (int i = 0; i < dots; i++) {
                sb.append('.');
            }
            LoadingTextView.super.setText(sb, BufferType.NORMAL);
            postDelayed(this, STEP_MS);
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseText = getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        restart();
    }

    private void restart() {
        // Removing first ensures that repeated calls never leave two ticks queued, which would
        // make the dots move twice as fast.
        removeCallbacks(tick);
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            post(tick);
        }
    }
}
