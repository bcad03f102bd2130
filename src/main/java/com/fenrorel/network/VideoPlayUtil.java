/*
 * Fetches playback information for a URL by an asynchronous GET and delivers the unparsed response
 * string to onPlayInfoResponse, or the request and exception to onPlayInfoError, both supplied by
 * a subclass.
 */
package com.fenrorel.network;

import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.squareup.okhttp.Request;

public abstract class VideoPlayUtil {

    public void getPlayInfo(String url) {
        OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onPlayInfoError(request, e);
            }

            @Override
            public void onResponse(String msg) {
                onPlayInfoResponse(msg);
            }
        });
    }

    public abstract void onPlayInfoError(Request request, Exception e);

    public abstract void onPlayInfoResponse(String msg);

}
