/*
 * Template for a JSON POST with a caller-supplied cookie: getCubeStatus sends the body via
 * postAsynJson, with null as the last argument, and passes failure or the raw response to the
 * protected hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class GetCubeStatus {
    public void getCubeStatus(String url, String cookie, String json) {

        OkHttpClientManager.postAsynJson(url, cookie, json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onCubeInfoError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onCubeInfoSuccess(response);
            }
        }, null);
    }

    protected abstract void onCubeInfoError(Request request, Exception e);

    protected abstract void onCubeInfoSuccess(String response);
}
