/*
 * Handles the replies to the user's bind, forced bind, unbind and V3 bind and unbind gateway
 * requests, each arriving as a JSON string. Four of the five handlers read the "causeCode" field
 * and pass it on as a broadcast through FTNotificationMessageImpl. The plain bind handler also
 * stores a bound flag in shared preferences, keyed by the current gateway serial. Parse failures
 * are caught and only printed, and this includes a missing causeCode, so no broadcast is sent for
 * them.
 */
package com.fenrorel.listener.impl;

import android.util.Log;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.listener.FenrorelUserControlListener;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONObject;

public class FenrorelUserControlListenerImpl implements FenrorelUserControlListener {

    public static String TAG = "Fenrorel_UserControlListenerImpl";

    private static void Printlog(String str1, String str2) {
        FTLogUtil.getInstance().d(str1, str2);
    }

    @Override
    public void userBindCubeCallback(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            final String code = json.getString("causeCode");
            // Codes "1", "5" and "4061" all mark the gateway as bound. Any other code leaves the
            // stored flag untouched, but it is still broadcast below.
            switch (code) {
                case "1":
                    /* 网关绑定成功 */
                    UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                    break;
                case "5":/*网关已经被绑定*/
                    UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                    break;
                case "4061":
                    UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                    break;
            }
            FTNotificationMessageImpl.sendUserBindCubeCallBackBroadcast(code);
            FTLogUtil.getInstance().d(TAG + "_bind_user_info", "bind receive data : " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userUnBindCubeCallback(String msg) {
        try {
            Log.d(TAG, "解绑" + msg);
            // Unlike bind, unbind changes no stored flag; it only forwards the cause code.
            JSONObject json = new JSONObject(msg);
            final String code = json.getString("causeCode");
            FTNotificationMessageImpl.sendUserUnbindCubeCallBackBroadcast(code);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the raw message is logged with a different marker, so a malformed unbind
            // reply can be told apart from a normal one in the log.
            Log.d(TAG, "解绑1" + msg);
        }
    }

    @Override
    public void userBindCubeForceCallback(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            final String causeCode = json.getString("causeCode");//错误码
            FTNotificationMessageImpl.sendUserBindCubeForceCallBackBroadcast(causeCode);
            FTLogUtil.getInstance().d(TAG + "_bind_user_info", "FORCEbind receive data : " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userBindCubeV3Callback(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            final String causeCode = json.getString("causeCode");//错误码
            // The V3 bind reply goes out on its own broadcast, separate from the plain bind
            // broadcast, and stores nothing.
            FTNotificationMessageImpl.bindGateWayCallBackBroadcast(causeCode);
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "userBindCubeV3Callback : " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userUnBindCubeV3Callback(String msg) {
        try {
            // The V3 unbind reply is only logged; no broadcast or state change follows.
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "userUnBindCubeV3Callback: " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
