/*
 * Sends a heartbeat POST to the server's client/heart path every minute until stopped. The Timer
 * task only posts a message to a Handler. The Handler builds a guid/dat/aat JSON body from shared
 * preferences and sends it asynchronously with the phone cookie, logging whatever comes back. The
 * class is a lazily created singleton: stopConnect cancels the schedule and clears the instance,
 * so the next getInstance builds a new one with the current server address.
 */
package com.fenrorel.phonecn.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ClientHeartUtil {

    private Timer timer;
    private ClientHeartTimerTask mClientHeartTimerTask;
    private WeakReference<Activity> activityRef;
    private static ClientHeartUtil instance;
    private String TAG = "ClientHeartUtil.timer";
    private ClientHeartUtil(Activity activity1){
        this.activityRef = new WeakReference<Activity>(activity1);
        // The URL is fixed here. This runs after the field initializer below, which replaces the
        // empty default.
        url = ModifyServerAddress.getServerUrl() +"client/heart";
    }
    /**
     * The activity argument is used only when the instance is first created. Later calls return
     * the existing instance whatever they pass.
     */
    public static synchronized ClientHeartUtil getInstance(Activity activity1){
        if (instance == null){
            instance = new ClientHeartUtil(activity1);
        }
        return instance;
    }

    public void keepConnect(){
        // Cancelling the old task and timer first means repeated calls leave a single schedule
        // running.
        if (mClientHeartTimerTask!=null){
            mClientHeartTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        mClientHeartTimerTask = new ClientHeartTimerTask();
        // The first heartbeat runs immediately, then every 60000 ms, which is 60 seconds.
        timer.schedule(mClientHeartTimerTask, 0, 60000);
    }

    public void stopConnect(){
        try {
            LogUtil.getInstance().d(TAG,"stopConnect");
            if (mClientHeartTimerTask!=null){
                mClientHeartTimerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
        }catch (Exception e){
        }

        instance = null;
    }

    private class ClientHeartTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            // Timer tasks run on the Timer's own thread. Posting a message moves the request onto
            // the Handler's thread.
            handler.sendMessage(message);
        }
    }
    private String url = "";
    /**
     * The no-argument constructor binds the Handler to the Looper of the thread creating the
     * instance, so getInstance must first be called on a thread that has one, such as the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message.what is not checked, so every message triggers a request.
            requestServer(url, getJsonString());
            super.handleMessage(msg);
        }
    };

    private void requestServer(String url, String json){
        OkHttpClientManager.postAsynJson(url, PhoneBasicInfoUtil.getPhoneCookie(), json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.getInstance().d(TAG, "request  : " + request.toString()  + "== Exception  :  " + e);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.getInstance().d(TAG, "response  : " + response);
            }
        }, null);
    }

    private String getJsonString(){
        String json = "";
        try {
            String guid = UtilsSharedPreferences.getPhoneGuid();
            String dat = UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.DEVTOKEN);
            // Falls back to the saved phone dev token when the DEVTOKEN key has no value.
            if (dat ==null){
                dat = UtilsSharedPreferences.getPhoneDevToken();
            }

            String aat = UtilsSharedPreferences.getString(FTManagers.context, ConstantUtils.ACCOUNTTOKEN);
            JSONObject js = new JSONObject();
            // Prefixing with "" turns a null value into the text "null" instead of dropping the
            // key.
            js.put("guid", ""+guid);
            js.put("dat", ""+dat);
            js.put("aat", ""+aat);
            json = js.toString();

        }catch (Exception e) {

        }
        // Any failure while building the body returns an empty string, and that empty body is
        // still posted.
        return json;
    }
}
