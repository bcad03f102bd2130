/*
 * Forwards messages posted to this Handler to one listener as arg1 and obj, but only while the
 * activity it was built with is still alive. sendMsg posts now or after a delay, and removeHandler
 * detaches both listener and activity so later messages are ignored.
 */
package com.fenrorel.phonecn.tuya.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TuyaMsgHandler extends Handler {
    /**
     * Weak, so queued or delayed messages do not keep the activity from being collected.
     */
    private WeakReference<Activity> mActivity;
    private OnHandlerMsgListener mListener;

    public TuyaMsgHandler(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // messages still queued after removeHandler() are dropped
        if (mActivity == null) {
            return;
        }
        Activity activity = mActivity.get();
        // A collected activity or an unset listener drops the message silently.
        if (activity != null) {
            if (null != mListener) {
                mListener.handleMsg(msg.arg1, msg.obj);
            }
        }
    }

    public void setHandlerMessageListener(OnHandlerMsgListener listener) {
        this.mListener = listener;
    }

    public void removeHandler() {
        this.mListener = null;
        mActivity.clear();
        mActivity = null;
    }

    public void sendMsg(int arg1, Object obj) {
        // Message.obtain takes a pooled message; what stays 0, so arg1 is the only code the
        // listener sees.
        Message message = Message.obtain();
        message.arg1 = arg1;
        message.obj = obj;
        sendMessage(message);
    }

    /**
     * time is a delay in milliseconds, e.g. 3000 delivers the message about three seconds later.
     */
    public void sendMsg(int arg1, Object obj, int time) {
        Message message = Message.obtain();
        message.arg1 = arg1;
        message.obj = obj;
        sendMessageDelayed(message, time);
    }

    public interface OnHandlerMsgListener {
        void handleMsg(int arg1, Object obj);
    }
}
