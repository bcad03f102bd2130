/*
 * Template for a heartbeat GET: keepHeartBeat requests the given URL with the cookie from
 * PhoneBasicInfoUtil.getPhoneCookie, and passes the callback's error or raw response to
 * onHeartError or onHeartResponse.
 */
package com.fenrorel.network;

import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

public abstract class KeepHeartBeatUtil {
    public void keepHeartBeat(String url) {
        OkHttpClientManager.getAsyn(url, PhoneBasicInfoUtil.getPhoneCookie(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onHeartError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onHeartResponse(response);
            }
        });

    }

    public abstract void onHeartError(Request request, Exception e);

    public abstract void onHeartResponse(String response);
}
