/*
 * Tags each outgoing request with a fresh UUID message-id header plus any headers from a shared
 * static bridge, sends it down the chain, and logs the endpoint name and the response body. The
 * last URL path segment names the call in the log, and any call whose segment contains "heart" is
 * not logged. The response body is buffered and read from a copy, so later consumers still see the
 * full body. Bodies that look binary are skipped. The bridge must be set through the static setter
 * before requests run, or only message-id is sent.
 */
package com.fenrorel.ftnetworklibrary.util;

import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.bridgeinterface.IHttpHeadersBridge;
import com.fenrorel.nfc.util.FTLogUtil;
import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReleaseLogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Any last path segment containing this text, such as "heartbeat", is kept out of the log.
     */
    public static final String HEART_URL = "heart";

    /**
     * Shared with subclasses; this class itself never reads it.
     */
    protected Gson gson = new Gson();

    /**
     * Static, so one bridge set through setHttpHeadersBridge supplies headers for every instance;
     * the subclass keeps a separate field of the same name.
     */
    private static IHttpHeadersBridge mBridge;

    public static void setHttpHeadersBridge(IHttpHeadersBridge bridge) {
        mBridge = bridge;
    }

    /**
     * 获取最后一级目录，即方法名称
     */
    protected String getRequestLastPath(Request request) {
        HttpUrl url = request.url();
        int size = url.pathSize();
        //获取url路径的最后一级
        return url.pathSegments().get(size - 1);
    }

    protected Headers getRequestHeaders(String messageId) {
        Map<String, String> headers = new HashMap<>();
        // Put first so that a bridge entry named message-id would replace the generated one.
        headers.put("message-id", messageId);
        if (mBridge != null) {
            headers.putAll(mBridge.getHeaders());
        }
        return Headers.of(headers);
    }

    protected String getResponseText(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        // Non-text bodies give "", which intercept treats as nothing to log.
        if (!isPlaintext(buffer)) {
            return "";
        }

        // Reading from a clone leaves the buffered body intact, so whoever called proceed can
        // still read it after logging.
        return buffer.clone().readString(UTF8);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String messageId = UUID.randomUUID().toString();
        Headers headers = getRequestHeaders(messageId);

        // headers() replaces all of the original request's headers, so the request sent on carries
        // only message-id and the bridge headers.
        Request request = chain.request().newBuilder()
                .headers(headers)
                .build();

        Response response = chain.proceed(request);

        //接口路径最后一级
        String requestLastPath = getRequestLastPath(request);

        // This runs after proceed has returned, so the start entry is written once the response is
        // already in.
        if(!requestLastPath.contains(HEART_URL)) {
            FTLogUtil.getInstance().i("HTTP_SEND_MODULE", requestLastPath, "start to send data");
        }

        String json = getResponseText(response);

        // An unparsable body becomes an empty object in getJsonObject, so for a body like ok the
        // logged entry holds only the message-id.
        if (json != null && !json.isEmpty()) {
            JSONObject jsonObject = getJsonObject(json);
            try {
                // The id goes only into the logged copy; the response handed back is not changed.
                jsonObject.putOpt("message-id", messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(!requestLastPath.contains(HEART_URL)) {
                FTLogUtil.getInstance().i("HTTP_RECEIVE_MODULE", requestLastPath, jsonObject.toString());
            }
        } else {
            return response;
        }
        return response;
    }

    @NonNull
    private JSONObject getJsonObject(String json) {
        // Starting from an empty object means callers never get null, even when parsing fails.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        // Copies at most the first 64 bytes and decodes up to 16 code points from them; a control
        // character that is not whitespace, such as a NUL byte, marks the body as binary. An empty
        // body is exhausted at once and counts as text.
        try {
            Buffer prefix = new Buffer();
            // For a 10-byte body byteCount is 10; for a 1 MB body it is 64.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
