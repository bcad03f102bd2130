/*
 * Builds two Retrofit clients from the base URL held by RetrofitUtil, one forced to https and one
 * forced to http, and hands out lazily created CheckGateWayNetApi proxies for each so callers can
 * probe server reachability over either scheme. Both clients share RetrofitUtil's OkHttp client
 * and the same converter chain. The base URL is read only in the constructor, and the singleton is
 * built when the class loads, so later changes to RetrofitUtil's base URL are not picked up.
 */
package com.fenrorel.ftnetworklibrary.util.checknet;

import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.ftnetworklibrary.validate.ValidConvertFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 测试网络Util
 */

public class TestNetWorkUtils {

    public static final String MQTT_URL = "mqtt.iot-hub.example";

    private static TestNetWorkUtils instance = new TestNetWorkUtils();

    private Retrofit https;
    private Retrofit http;

    private CheckGateWayNetApi apiHttp;
    private CheckGateWayNetApi apiHttps;

    private TestNetWorkUtils(){
        https = createHttpsRetrofit();
        http = createHttpRetrofit();
    }

    /**
     * Returns the singleton, which is assigned when the class loads.
     */
    public static synchronized TestNetWorkUtils newInstance(){
        if(null == instance){
            return new TestNetWorkUtils();
        }
        return instance;
    }

    /**
     * ValidConvertFactory is added before Gson, so Retrofit asks it first; it takes Gson as its
     * delegate and validates what Gson decodes.
     */
    private Retrofit createHttpsRetrofit(){
        return new Retrofit.Builder()
                .client(RetrofitUtil.getOkHttpClient())
                .addConverterFactory(new ValidConvertFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getHttpsBaseUrl())
                .build();
    }

    private Retrofit createHttpRetrofit(){
        return new Retrofit.Builder()
                .client(RetrofitUtil.getOkHttpClient())
                .addConverterFactory(new ValidConvertFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getHttpBaseUrl())
                .build();
    }

    private String getHttpsBaseUrl(){
        String baseUrl = RetrofitUtil.getInstance().getBaseUrl();
        if(baseUrl.startsWith("https"))return baseUrl;
        return baseUrl.replaceFirst("http", "https");
    }
    private String getHttpBaseUrl(){
        String baseUrl = RetrofitUtil.getInstance().getBaseUrl();
        if(baseUrl.startsWith("https"))return baseUrl.replaceFirst("https", "http");
        return baseUrl;
    }

    /**
     * Synchronized so concurrent callers share one cached proxy per scheme; the http variant below
     * works the same way.
     */
    public synchronized CheckGateWayNetApi createHttpsCheckGateWayNetApi() {
        if (null == apiHttps) {
            apiHttps = https.create(CheckGateWayNetApi.class);
        }
        return apiHttps;
    }
    public synchronized CheckGateWayNetApi createHttpCheckGateWayNetApi() {
        if (null == apiHttp) {
            apiHttp = http.create(CheckGateWayNetApi.class);
        }
        return apiHttp;
    }
}
