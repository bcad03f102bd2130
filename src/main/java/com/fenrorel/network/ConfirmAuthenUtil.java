/*
 * Posts a confirm-authentication request with a cookie. confirmAuthen runs supportAlg through
 * Md5Util.getMD5Str, sends the result beside uuid and devType, and hands the callback's error or
 * raw response to the subclass hooks.
 */
package com.fenrorel.network;

import com.fenrorel.util.Md5Util;
import com.squareup.okhttp.Request;

public abstract class ConfirmAuthenUtil {
    /**
     * Holds the hashed supportAlg from the latest confirmAuthen call; each call overwrites it, so
     * an instance used for several calls keeps only the last value.
     */
    private String md5_supportAlg = "";

    public void confirmAuthen(final String url, final String cookie, final String uuid,
                              final String devType, final String supportAlg) {
        md5_supportAlg = Md5Util.getMD5Str(supportAlg);
        OkHttpClientManager.Param uuidParam = new OkHttpClientManager.Param("uuid", uuid);
        OkHttpClientManager.Param devTypeParam = new OkHttpClientManager.Param("devType", devType);
        OkHttpClientManager.Param supportAlgParam = new OkHttpClientManager.Param("supportAlg", md5_supportAlg);
        OkHttpClientManager.postAsyn(url, cookie, new OkHttpClientManager.Param[]{uuidParam, devTypeParam,
                supportAlgParam}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onConfirmAuthenError(request, e);

            }

            @Override
            public void onResponse(String response) {
                onConfirmAuthenResponse(response);
            }
        });
    }

    public abstract void onConfirmAuthenError(Request request, Exception e);

    public abstract void onConfirmAuthenResponse(String response);

}
