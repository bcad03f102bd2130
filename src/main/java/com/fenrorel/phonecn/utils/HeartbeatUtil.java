/*
 * Polls the account heartbeat endpoint every 15 seconds and reports whether it succeeded.
 * keepConnect starts a Timer whose task, on the timer's background thread, posts a message to a
 * Handler. The Handler runs accountHeart on the thread whose Looper it was created with. The
 * result goes both to GlobalNetWorkUtil and to the optional listener. stopConnect cancels the
 * timer and drops the singleton, so the next getInstance builds a fresh object whose listener must
 * be set again.
 */
package com.fenrorel.phonecn.utils;

import android.os.Handler;
import android.os.Message;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.AccountApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.init.network.GlobalNetWorkUtil;

import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class HeartbeatUtil {
    private String TAG = "HeartbeatUtil.timer";
    /**
     * Time between heartbeat requests in milliseconds; the first request fires immediately.
     */
    private static final int heartTime = 15000;

    private HeartbeatTimerTask mHeartbeatTimerTask;
    private Timer timer;
    private static HeartbeatUtil instance;

    private HeartbeatUtil() {
    }

    private HeartbeatListener heartbeatListener;

    public void setHeartbeatListener(HeartbeatListener heartbeatListener) {
        this.heartbeatListener = heartbeatListener;
    }

    public static synchronized HeartbeatUtil getInstance() {
        if (instance == null) {
            instance = new HeartbeatUtil();
        }
        return instance;
    }

    public void keepConnect() {
        if (mHeartbeatTimerTask != null) {
            mHeartbeatTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot take new tasks, so each call makes a new Timer and task.
        // Calling keepConnect again restarts the cycle with an immediate beat.
        timer = new Timer();
        mHeartbeatTimerTask = new HeartbeatTimerTask();
        timer.schedule(mHeartbeatTimerTask, 0, heartTime);
    }

    public void stopConnect() {
        FTLogUtil.getInstance().d(TAG, "stopConnect");
        try {

            if (mHeartbeatTimerTask != null) {
                mHeartbeatTimerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
        }
        instance = null;
        heartbeatListener = null;
    }

    /**
     * Uses the no-argument constructor, so it binds to the Looper of the thread that first calls
     * getInstance, and that thread must have one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            accountHeart();
            super.handleMessage(msg);
        }
    };


    private class HeartbeatTimerTask extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    private void accountHeart() {
        AccountApiUtil.accountHeart(new GlobalObserver<HttpResult>() {
            @Override
            public void onCustomNext(HttpResult response) {
                FTLogUtil.getInstance().d(TAG, response.getCode());
                // Only a code equal to Code.OPERATE_SUCCESS counts as connected; any other code,
                // or an error, reports false.
                boolean isOk = Code.OPERATE_SUCCESS.equals(response.getCode());
                GlobalNetWorkUtil.sendNetWorkResults(isOk);
                if (heartbeatListener != null) {
                    heartbeatListener.onConnectStatus(isOk);
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                GlobalNetWorkUtil.sendNetWorkResults(false);
                if (heartbeatListener != null) {
                    heartbeatListener.onConnectStatus(false);
                }
            }

            @Override
            public void onCustomComplete() {

            }

            @Override
            public void onCustomSubscribe(Disposable d) {

            }
        });
    }

    public interface HeartbeatListener {
        void onConnectStatus(boolean isConnect);
    }
}
