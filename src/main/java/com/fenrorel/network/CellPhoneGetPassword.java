/*
 * Template for a plain GET with no cookie and no parameters: getBackPassword requests the given
 * URL as-is and forwards the callback's error or raw body to the two abstract hooks.
 */
package com.fenrorel.network;

import com.squareup.okhttp.Request;

public abstract class CellPhoneGetPassword {
    public void getBackPassword(String url) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onGetBackPasswordError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onGetBackPasswordResponse(response);
            }
        });
    }

    public abstract void onGetBackPasswordError(Request request, Exception e);

    public abstract void onGetBackPasswordResponse(String response);
}
