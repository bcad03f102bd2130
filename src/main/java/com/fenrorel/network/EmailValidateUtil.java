/*
 * Template for a JSON POST sent without a cookie: emailValidate logs the target URL through
 * LogUtil, then uses the cookie-less postAsynJson overload and relays the callback's error or raw
 * body to the subclass hooks.
 */
package com.fenrorel.network;

import com.fenrorel.nfc.util.LogUtil;
import com.squareup.okhttp.Request;

public abstract class EmailValidateUtil {
    public void emailValidate(String url, String json) {
        LogUtil.getInstance().d("_server_url", "url : " + url);
        OkHttpClientManager.postAsynJson(url, json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onEmailValidateError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onEmailValidateResponse(response);
            }
        }, null);
    }

    public abstract void onEmailValidateError(Request request, Exception e);

    public abstract void onEmailValidateResponse(String response);
}
