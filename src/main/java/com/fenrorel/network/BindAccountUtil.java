/*
 * Template for binding an account: bindAccount posts uuid and accountId as form parameters through
 * OkHttpClientManager and hands the callback's error or raw response to the subclass hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class BindAccountUtil {
    public void bindAccount(String url, String uuid, String account) {
        OkHttpClientManager.Param uuidName = new OkHttpClientManager.Param("uuid", uuid);
        OkHttpClientManager.Param accountName = new OkHttpClientManager.Param("accountId", account);
        // No cookie argument is passed here, unlike the cookie-taking postAsyn overload that
        // several sibling classes use, so the request goes out without one.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{uuidName,accountName},
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        onBindAccountError(request, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        onBindAccountResponse(response);
                    }
                });
    }

    public abstract void onBindAccountError(Request request, Exception e);

    public abstract void onBindAccountResponse(String response);
}
