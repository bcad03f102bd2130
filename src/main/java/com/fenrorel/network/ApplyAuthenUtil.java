/*
 * Template for a GET request that carries a cookie: applyAuthen sends it through
 * OkHttpClientManager and routes the callback's failure, or its raw body, to the two abstract
 * hooks a subclass supplies.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class ApplyAuthenUtil {
    public void applyAuthen(final String url, final String cookie) {
        OkHttpClientManager.getAsyn(url, cookie, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onApplyAuthenError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onApplyAuthenResponse(response);
            }
        });
    }

    public abstract void onApplyAuthenError(Request request, Exception e);

    public abstract void onApplyAuthenResponse(String response);
}
