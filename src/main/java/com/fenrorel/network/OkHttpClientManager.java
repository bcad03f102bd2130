/*
 * Each public send method builds its request with builder, which sets the URL and an optional
 * Cookie header, then passes it to deliver, which enqueues it on the one static client. deliver
 * reads the whole reply body on OkHttp's thread, treats a non-success status as a failure, and
 * posts the outcome to the main-thread Handler. The timeouts are applied in the static block,
 * before any of these methods can run.
 */
package com.fenrorel.network;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * One shared OkHttp client for the older cloud calls: GET, form POST and JSON POST, each sent
 * asynchronously; the reply text or the failure is handed to the ResultCallback on the main
 * thread. A cookie, when given, goes out as the request's Cookie header.
 */
public class OkHttpClientManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client shared by all calls, so every request uses the same timeouts and connection
     * pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        // These timeouts change the shared client, so they also apply to callers that get it
        // through getClinet.
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    public static OkHttpClient getClinet() {
        return client;
    }

    public static void getAsyn(String url, ResultCallback<String> callback) {
        getAsyn(url, null, callback);
    }

    public static void getAsyn(String url, String cookie, ResultCallback<String> callback) {
        deliver(builder(url, cookie).get().build(), callback);
    }

    /**
     * userId and devToken travel as request headers of the same names.
     */
    public static void getAsyn(String url, String userId, String devToken, ResultCallback<String> callback) {
        // Starts without a cookie; a null userId or devToken simply leaves that header out.
        Request.Builder builder = builder(url, null).get();
        if (userId != null) {
            builder.header("userId", userId);
        }
        if (devToken != null) {
            builder.header("devToken", devToken);
        }
        deliver(builder.build(), callback);
    }

    public static void postAsyn(String url, Param[] params, ResultCallback<String> callback) {
        postAsyn(url, null, params, callback);
    }

    public static void postAsyn(String url, String cookie, Param[] params, ResultCallback<String> callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Param param : params) {
                // A null value is sent as an empty field rather than skipped; a null params array
                // posts an empty form.
                form.add(param.key, param.value == null ? "" : param.value);
            }
        }
        deliver(builder(url, cookie).post(form.build()).build(), callback);
    }

    /**
     * Posts the text as a JSON body, like postAsynJson.
     */
    public static void postAsyn(String url, String json, ResultCallback<String> callback, Object tag) {
        postAsynJson(url, null, json, callback, tag);
    }

    public static void postAsynJson(String url, String json, ResultCallback<String> callback, Object tag) {
        postAsynJson(url, null, json, callback, tag);
    }

    /**
     * Posts the text as a JSON body; tag, when not null, is attached to the request.
     */
    public static void postAsynJson(String url, String cookie, String json, ResultCallback<String> callback, Object tag) {
        // A null json becomes an empty body, still sent with the JSON content type.
        Request.Builder builder = builder(url, cookie).post(RequestBody.create(JSON, json == null ? "" : json));
        if (tag != null) {
            builder.tag(tag);
        }
        deliver(builder.build(), callback);
    }

    private static Request.Builder builder(String url, String cookie) {
        Request.Builder builder = new Request.Builder().url(url);
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        return builder;
    }

    private static void deliver(final Request request, final ResultCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The request passed to onError is the one OkHttp reports, or the original
                        // request when the failure comes from a bad status or an unreadable body.
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read in full before the status is checked, so a failed reply's
                    // text can go into the error message; string() also closes the body.
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        // Example: a 404 with body "not found" reaches onError as an IOException
                        // reading "HTTP 404: not found", the same path a network error takes.
                        onFailure(request, new IOException("HTTP " + response.code() + ": " + text));
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    onFailure(request, e);
                }
            }
        });
    }

    /**
     * One form field of a POST.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Callers subclass this; deliver invokes both methods on the main thread, and only String is
     * used as T here.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
