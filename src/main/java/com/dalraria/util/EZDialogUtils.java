/*
 * Shows and hides one EZLoading dialog per instance and dismisses it automatically after Handler
 * delays. The show methods add the fragment only when it is not already added. The timed variants
 * schedule their delay only in that case, while showOomiDialog schedules a 50-second dismissal on
 * every call. The timeout variant ends in hideOomiDialogTimeOut, which notifies the listener once
 * and clears it; hideOomiDialog clears it without notifying.
 */
package com.dalraria.util;

import android.app.Activity;
import android.os.Handler;

public class EZDialogUtils {
    private OnTimeOutListener onTimeOutListener;

    private EZLoading loading;
    /**
     * Created lazily and kept with timeOutRunnable, so a later timeout call can cancel the pending
     * one.
     */
    private Handler timeOutHandler;
    private Runnable timeOutRunnable;
    public static final int SEC_40 = 40000;
    public static final int SEC_30 = 30000;
    public static final int SEC_15 = 15000;

    public EZDialogUtils() {
        if (loading == null)
            loading = new EZLoading();
    }

    public void showOomiDialog(Activity mActivity) {
        try {
            if (!loading.isAdded()) {
                loading.show(mActivity.getFragmentManager(), "0");
            }
            scheduleOomiDismiss();
        } catch (Exception ignored) {
        }

    }

    public void showOomiDialogWithTime(Activity mActivity, int time) {
        if (!loading.isAdded()) {
            loading.show(mActivity.getFragmentManager(), "0");
            setOomiDismissTime(time);
        }

    }

    public void showOomiDialogWithTimeAndTimeOut(Activity mActivity, int time) {
        if (!loading.isAdded()) {
            loading.show(mActivity.getFragmentManager(), "0");
            setOomiDismissTimeAndTimeOut(time);
        }

    }


    public void hideOomiDialog() {
        try {
            if (loading != null) {
                loading.dismiss();
            }
            onTimeOutListener = null;
        } catch (Exception ignored) {
        }

    }

    public void hideOomiDialogTimeOut() {
        try {
            if (loading != null) {
                // dismissAllowingStateLoss lets the dismissal proceed even after the activity has
                // saved its state, which can already have happened when a delayed callback runs.
                loading.dismissAllowingStateLoss();
                if (onTimeOutListener != null) {
                    onTimeOutListener.onTimeOut();
                }
                onTimeOutListener = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void scheduleOomiDismiss() {
        //最大时间为 50s
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideOomiDialog();
            }
        }, 50000L);
    }

    private void setOomiDismissTime(int time) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideOomiDialog();
            }
        }, time);
    }

    private void setOomiDismissTimeAndTimeOut(int time) {
        if (timeOutHandler == null) {
            timeOutHandler = new Handler();
        }
        // Removing the earlier runnable keeps only the latest deadline active, so an older timeout
        // cannot fire the listener.
        if (timeOutRunnable != null) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
        }
        timeOutRunnable = new Runnable() {
            public void run() {
                hideOomiDialogTimeOut();
            }
        };
        timeOutHandler.postDelayed(timeOutRunnable, time);
    }

    public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
        this.onTimeOutListener = onTimeOutListener;
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }
}
