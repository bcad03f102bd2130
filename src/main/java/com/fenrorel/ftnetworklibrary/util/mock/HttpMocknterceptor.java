/*
 * OkHttp interceptor that answers a request itself when MockUtils returns non-empty mock JSON for
 * its URL; otherwise the request goes on down the chain unchanged.
 */
package com.fenrorel.ftnetworklibrary.util.mock;

import android.text.TextUtils;

import com.fenrorel.ftnetworklibrary.util.HttpReleaseLogInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpMocknterceptor extends HttpReleaseLogInterceptor implements Interceptor {

    public static final String TAG = "OOMI_MOCK";

    @Override
    public Response intercept(Chain chain) throws IOException {

        HttpUrl url = chain.request().url();
        String mockData = MockUtils.newInstance().getMockData(url.toString());

        if(!TextUtils.isEmpty(mockData)){
            // The synthetic response has code 200 and uses HTTP/1.0. It carries the JSON both as
            // the body and as the status message, and a "Mock: true" header marks it as mocked.
            return new Response.Builder()
                    .code(200)
                    .message(mockData)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), mockData.getBytes()))
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Mock", "true")
                    .build();
        }

        return chain.proceed(chain.request());

    }

}
