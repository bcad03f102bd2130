/*
 * Template for a JSON POST to a caller-supplied URL with a cookie: getCubeGuid passes the body to
 * OkHttpClientManager.postAsynJson, with null as the final argument, and forwards failure or the
 * raw response to the protected hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class CNPhoneGatewayUtil {
    public void getCubeGuid(String url, String cookie, String json) {

        OkHttpClientManager.postAsynJson(url, cookie, json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onCubeError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onCubeResponse(response);
            }
        }, null);
    }

    protected abstract void onCubeError(Request request, Exception e);

    protected abstract void onCubeResponse(String response);
}
