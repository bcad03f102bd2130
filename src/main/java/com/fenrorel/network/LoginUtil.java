/*
 * Template for a login POST without a cookie: login passes the password through Md5Util.getMD5Str,
 * then sends username, password, uuid, devToken and cubeSn as form fields and relays the
 * callback's error or raw response to the subclass hooks.
 */
package com.fenrorel.network;

import com.fenrorel.util.Md5Util;
import com.squareup.okhttp.Request;

public abstract class LoginUtil {
    public void login(String url, String userName, String password, String uuid,
                      String devToken, String cubeId) {
        // Only this hashed value is sent; the plain password never becomes a form field.
        String md5Pw = Md5Util.getMD5Str(password);
        OkHttpClientManager.Param userNameParam = new OkHttpClientManager.Param("username", userName);
        OkHttpClientManager.Param passwordParam = new OkHttpClientManager.Param("password", md5Pw);
        OkHttpClientManager.Param uuidParam = new OkHttpClientManager.Param("uuid", uuid);
        OkHttpClientManager.Param devTokenParam = new OkHttpClientManager.Param("devToken", devToken);
        // The cubeId argument goes out under the field name cubeSn.
        OkHttpClientManager.Param cubeIdPatam = new OkHttpClientManager.Param("cubeSn", cubeId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{userNameParam, passwordParam, uuidParam,
                devTokenParam, cubeIdPatam}, new OkHttpClientManager.ResultCallback<String>() {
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
