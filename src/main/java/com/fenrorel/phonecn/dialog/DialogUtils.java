/*
 * Keeps one shared loading dialog for the app and shows or hides it on request, optionally with a
 * timer. A main-looper handler receives the delayed messages. The plain timer hides the loading
 * quietly, while the timeout timer hides it and then runs a one-shot listener registered through
 * setOnTimeOutListener. Hiding cancels both pending timers, so a manual hide before the delay
 * stops a later timeout.
 */
package com.fenrorel.phonecn.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrorel.phonecn.constant.HandleMessageWhat;

public class DialogUtils {

    private static DialogUtils dialogUtils;
    /**
     * These are delays in milliseconds for the time parameters below; e.g. SEC_30 is 30000.
     */
    public static final int SEC_15 = 15 * 1000;
    public static final int SEC_30 = 30 * 1000;
    public static final int SEC_40 = 40 * 1000;
    private OomiLoading loading;
    private DismissLoadingHandler dismissLoadingHandler;
    private OnTimeOutListener onTimeOutListener;


    /**
     * Lazily created singleton. The second null check inside the lock stops a thread that waited
     * on the lock from creating another instance.
     */
    public static DialogUtils getInstance() {
        if (dialogUtils == null) {
            synchronized (DialogUtils.class) {
                if (dialogUtils == null) {
                    dialogUtils = new DialogUtils();
                }
            }
        }
        return dialogUtils;
    }

    private DialogUtils() {
        if (loading == null)
            loading = new OomiLoading();
        // The handler is bound to the main looper, so timer messages run on the UI thread, where
        // the dialog can be dismissed, whichever thread built the instance.
        if (dismissLoadingHandler == null)
            dismissLoadingHandler = new DismissLoadingHandler(Looper.getMainLooper());
    }

    public void showOomiDialog(Activity activity) {
        try {
            // isAdded stops a second show call from adding the same fragment again while it is
            // already up.
            if (!loading.isAdded()) {
                loading.show(activity.getFragmentManager(), "0");
            }
        } catch (Exception e) {
            //个别情况使用oomiDialog的activity已销毁
        }
    }

    public void showOomiDialogWithTime(Activity activity,int time) {
        // If the loading is already added, no timer is started, so any earlier delay stays in
        // effect.
        if (!loading.isAdded()) {
            loading.show(activity.getFragmentManager(), "0");
            setOomiDismissTime(time);
        }
    }

    /**
     * Register the listener before calling this, or at least before the delay ends, because the
     * timeout path calls whatever listener is set at that moment.
     */
    public void showOomiDialogWithTimeAndTimeOut(Activity activity,int time) {
        if (!loading.isAdded()) {
            loading.show(activity.getFragmentManager(), "0");
            setOomiDismissTimeAndTimeOut(time);
        }
    }

    /**
     * 关闭dialog
     */
    public void hideOomiDialog() {
        try {
            if (null != loading) {
                loading.dismiss();
                dismissLoadingHandler.removeMessages(HandleMessageWhat.msg_dismiss_loading);
                dismissLoadingHandler.removeMessages(HandleMessageWhat.msg_dismiss_loading_with_timeout);
            }
            // Cleared on a normal hide, so the listener fires only if the
            // msg_dismiss_loading_with_timeout timer ends first.
            onTimeOutListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭dialog
     */
    public void hideOomiDialogTimeOut() {
        try {
            if (null != loading) {
                dismissLoadingHandler.removeMessages(HandleMessageWhat.msg_dismiss_loading);
                dismissLoadingHandler.removeMessages(HandleMessageWhat.msg_dismiss_loading_with_timeout);
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires once, then is cleared. msg_dismiss_loading timers end through hideOomiDialog and
        // never call it.
        try {
            if (onTimeOutListener != null) {
                onTimeOutListener.onTimeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onTimeOutListener = null;
    }

    private void setOomiDismissTime(int time){
        dismissLoadingHandler.sendEmptyMessageDelayed(HandleMessageWhat.msg_dismiss_loading, time);
    }

    private void setOomiDismissTimeAndTimeOut(int time){
        dismissLoadingHandler.sendEmptyMessageDelayed(HandleMessageWhat.msg_dismiss_loading_with_timeout,time);
    }

    public void setOnTimeOutListener(OnTimeOutListener listener) {
        this.onTimeOutListener = listener;
    }

    public interface OnTimeOutListener {
        public void onTimeOut();
    }

    static class DismissLoadingHandler extends Handler {

        public DismissLoadingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // This reads the static instance rather than an outer reference. Messages are only
            // posted after getInstance has stored it, so it is set by then.
            switch (message.what) {
                case HandleMessageWhat.msg_dismiss_loading:
                    dialogUtils.hideOomiDialog();
                    break;
                case HandleMessageWhat.msg_dismiss_loading_with_timeout:
                    dialogUtils.hideOomiDialogTimeOut();
                    break;
            }
        }

    }
}
