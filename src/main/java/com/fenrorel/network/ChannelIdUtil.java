/*
 * Template for sending just a channel id: send posts it as the single channelId form field without
 * a cookie, and forwards the callback's Request and exception, or its raw response, to the
 * abstract hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class ChannelIdUtil {
    public void send(String url, String channelId) {
        OkHttpClientManager.Param channelIdParam = new OkHttpClientManager.Param("channelId", channelId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{channelIdParam}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                sendChannelIdOnError(request, e);
            }

            @Override
            public void onResponse(String response) {
                sendChannelIdOnResponse(response);
            }
        });
    }

    public abstract void sendChannelIdOnError(Request request, Exception e);

    public abstract void sendChannelIdOnResponse(String response);
}
