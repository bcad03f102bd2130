/*
 * Template for logging a phone out: CellphoneLogOut posts uuid, accountId and accountToken as form
 * fields with the caller's cookie, and relays the callback's error or raw response to
 * onLogOutError and onLogOutResponse.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class CellphoneLogOutUtil {
    public void CellphoneLogOut(String url, String cookie, String uuid, String accountI, String accountToken) {
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("uuid", uuid);
        // The accountI argument goes out under the field name accountId.
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("accountId", accountI);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("accountToken", accountToken);
        OkHttpClientManager.postAsyn(url, cookie, new OkHttpClientManager.Param[]{param1,param2,param3},
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        onLogOutError(request, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        onLogOutResponse(response);
                    }
                });
    }

    public abstract void onLogOutError(Request request, Exception e);

    public abstract void onLogOutResponse(String response);
}
