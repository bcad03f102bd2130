/*
 * Template for registering a channel id with device details: send posts channelId, systemType,
 * uuid and productModel as form fields with no cookie, and only a successful response reaches the
 * single abstract hook.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class FTUiChannelIdUtil {
    public void send(String url, String channelId, String systemType, String uuid, String productModel) {
        OkHttpClientManager.Param channelIdParam = new OkHttpClientManager.Param("channelId", channelId);
        OkHttpClientManager.Param systemTypeParam = new OkHttpClientManager.Param("systemType", systemType);
        OkHttpClientManager.Param uuidParam = new OkHttpClientManager.Param("uuid", uuid);
        OkHttpClientManager.Param productModelParam = new OkHttpClientManager.Param("productModel", productModel);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{channelIdParam, systemTypeParam, uuidParam, productModelParam}, new OkHttpClientManager.ResultCallback<String>() {
            // Because this handler is empty, a failed request reaches no hook, and a subclass
            // hears nothing when the request fails.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                sendChannelIdOnResponse(response);
            }
        });
    }

    public abstract void sendChannelIdOnResponse(String response);
}
