/*
 * Template for an email registration JSON POST: emailRegister takes its cookie from
 * PhoneBasicInfoUtil.getPhoneCookie when called and passes the callback's error or raw response
 * straight to the two abstract hooks.
 */
package com.fenrorel.network;

import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

public abstract class EmailRegisterUtil {
    public void emailRegister(final String url, String json) {
        OkHttpClientManager.postAsynJson(url, PhoneBasicInfoUtil.getPhoneCookie(), json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onEmailRegisterError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onEmailRegisterResponse(response);
            }
        }, null);
    }

    public abstract void onEmailRegisterError(Request request, Exception e);

    public abstract void onEmailRegisterResponse(String response);
}
