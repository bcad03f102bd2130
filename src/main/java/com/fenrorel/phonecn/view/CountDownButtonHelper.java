package com.fenrorel.phonecn.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Disables a "send code" button and counts down on it ("59s" ...); when the time is up the
 * button is enabled again and the finish listener runs.
 */
public class CountDownButtonHelper {
    private final TextView button;
    private final String defaultText;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * @param max      seconds to count
     * @param interval seconds between updates
     */
    public CountDownButtonHelper(Context context, final TextView button, String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        timer = new CountDownTimer(max * 1000L, interval * 1000L - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(CountDownButtonHelper.this.defaultText + ((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(CountDownButtonHelper.this.defaultText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public interface OnFinishListener {
        void finish();
    }
}
