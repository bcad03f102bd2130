/*
 * Template for a JSON login POST with a cookie: login sends the body via
 * OkHttpClientManager.postAsynJson and relays any non-error response, unparsed, to onLoginSucceed,
 * which leaves success checks to the subclass.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class CNPhoneLoginUtil {
    public void login(String url, String cookie, String json) {
        OkHttpClientManager.postAsynJson(url, cookie, json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onLoginError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onLoginSucceed(response);
            }
        }, null);
    }

    protected abstract void onLoginError(Request request, Exception e);

    protected abstract void onLoginSucceed(String response);

}
