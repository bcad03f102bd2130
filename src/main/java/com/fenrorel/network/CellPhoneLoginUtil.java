/*
 * Template for a login POST that carries a cookie: login wraps username, password, uuid and
 * devToken as form parameters and relays the callback's outcome to the subclass hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class CellPhoneLoginUtil {
    public void login(String url, String cookie, String userName, String password, String uuid, String devToken) {
        OkHttpClientManager.Param paramUserName = new OkHttpClientManager.Param("username", userName);
        // The password is sent exactly as passed in, because this class has no Md5Util step,
        // unlike LoginUtil; callers must supply it in whatever form the endpoint expects.
        OkHttpClientManager.Param paramPassword = new OkHttpClientManager.Param("password", password);
        OkHttpClientManager.Param paramUuid = new OkHttpClientManager.Param("uuid", uuid);
        OkHttpClientManager.Param paramDevToken = new OkHttpClientManager.Param("devToken", devToken);
        
        OkHttpClientManager.postAsyn(url, cookie, new OkHttpClientManager.Param[]{paramUserName,paramPassword, paramUuid,paramDevToken}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onLoginError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onLoginResponse(response);
            }
        });
    }

    public abstract void onLoginError(Request request, Exception e);

    public abstract void onLoginResponse(String response);
}
