/*
 * Template for a JSON POST whose cookie comes from PhoneBasicInfoUtil.getPhoneCookie at call time
 * rather than from the caller; createPhoneCode forwards the callback's error or raw body to the
 * protected hooks.
 */
package com.fenrorel.network;

import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

public abstract class CreatePhoneCodeUtil {
    public void createPhoneCode(String url, String json) {
        OkHttpClientManager.postAsynJson(url, PhoneBasicInfoUtil.getPhoneCookie(), json, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onCreateCodeError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onCreateCodeResponse(response);
            }
        }, null);
    }

    protected abstract void onCreateCodeError(Request request, Exception e);

    protected abstract void onCreateCodeResponse(String response);
}
