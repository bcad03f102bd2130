/*
 * Template for a push confirmation: confirmPush posts stakId and channelId without a cookie and
 * passes the callback's outcome to the two hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class CellPhonePushSucceedUtil {
    public void confirmPush(String url, String stakId, String channelId) {
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("stakId", stakId);
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("channelId", channelId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{param1,param2}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only the exception's toString text reaches the hook; the Request object is
                // dropped.
                sendPushCallBackOnError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                sendPushCallBackOnSucceed(response);
            }
        });
    }

    public abstract void sendPushCallBackOnError(String msg);

    public abstract void sendPushCallBackOnSucceed(String msg);
}
