/*
 * Requests a video list by an asynchronous GET, passing the user id and device token to
 * OkHttpClientManager along with the URL; the callback forwards the raw response string, or the
 * failing request and exception, to the subclass hooks.
 */
package com.fenrorel.network;

import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.squareup.okhttp.Request;

public abstract class VideoListUtil {

    public void getVideoListInfo(String url, String userId, String devToken) {
        OkHttpClientManager.getAsyn(url, userId, devToken, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onVideoListInfoError(request, e);
            }

            @Override
            public void onResponse(String msg) {
                onVideoListInfoResponse(msg);
            }
        });
    }

    public abstract void onVideoListInfoError(Request request, Exception e);

    public abstract void onVideoListInfoResponse(String msg);

}
