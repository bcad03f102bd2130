/*
 * Registers a push channel id with the server. send checks every argument for null; if one is null
 * it logs which one and returns without sending anything. Otherwise it posts five form fields with
 * the cookie. On failure only the exception's toString text reaches sendChannelIdOnError.
 */
package com.fenrorel.network;

import android.util.Log;

import com.squareup.okhttp.Request;

public abstract class CellPhoneChannelIdUtil {
    private static final String TAG = "CellPhoneChannelIdUtil";

    public void send(String url, String cookie, String channelId, String systemType, String uuid, String productModel) {
        // Checks run in parameter order, so only the first null argument is logged, and neither
        // abstract hook is called in that case, so the caller gets no callback at all.
        if (url == null) {
            Log.d(TAG, "send: 服务器地址为 null");
            return;
        }
        if (cookie == null) {
            Log.d(TAG, "send: cookie为 null");
            return;
        }
        if (channelId == null) {
            Log.d(TAG, "send: channelId为 null");
            return;
        }
        if (systemType == null) {
            Log.d(TAG, "send: type为 null");
            return;
        }
        if (uuid == null) {
            Log.d(TAG, "send: uuid为 null");
            return;
        }
        if (productModel == null) {
            Log.d(TAG, "send: productModel为 null");
            return;
        }


        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("channelId", channelId);
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("systemType", systemType);
        // The uuid argument goes out under the field name guid.
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("guid", uuid);
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("productModel", productModel);
        // packageName is fixed here rather than taken from the caller.
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("packageName", "Oomi_Pro_Android");
        OkHttpClientManager.postAsyn(url, cookie, new OkHttpClientManager.Param[]{param1, param2, param3, param4,param5}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                sendChannelIdOnError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                sendChannelIdOnResponse(response);
            }
        });
    }

    public abstract void sendChannelIdOnError(String msg);

    public abstract void sendChannelIdOnResponse(String response);
}
