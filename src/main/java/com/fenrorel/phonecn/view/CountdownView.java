/*
 * Holds a minute and second count from the setters and shows it as minutes and seconds;
 * startCountdown runs a one-second CountDownTimer that redraws the text each tick. The timer is
 * dropped on stop, on completion and when the view leaves the window.
 */
package com.fenrorel.phonecn.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a "m:ss" countdown and tells its listener when it reaches zero.
 */
public class CountdownView extends TextView {
    private int minute;
    private int seconds;
    private CountDownTimer timer;
    private CountdownCompleteListener listener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    public void setMinute(int minute) {
        this.minute = minute;
        show(getTotalMillis());
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
        show(getTotalMillis());
    }

    public void setOnCountdownCompleteListener(CountdownCompleteListener listener) {
        this.listener = listener;
    }

    public void startCountdown() {
        // Stopping first makes a second start restart from the full time instead of running two
        // timers.
        stopCountdown();
        timer = new CountDownTimer(getTotalMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                // Cleared so a later stopCountdown has nothing to cancel.
                timer = null;
                if (listener != null) {
                    listener.countdownComplete();
                }
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }

    private long getTotalMillis() {
        // Long arithmetic avoids int overflow; e.g. 2 min 5 s gives 125000 ms.
        return (minute * 60L + seconds) * 1000L;
    }

    private void show(long millis) {
        // Rounds up to whole seconds, so a partial second still counts: 61001 ms gives 62 s, shown
        // as 1:02.
        long total = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%d:%02d", total / 60, total % 60));
    }

    public interface CountdownCompleteListener {
        void countdownComplete();
    }
}
