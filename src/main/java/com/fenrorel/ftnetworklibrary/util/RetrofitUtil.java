/*
 * Holds one process-wide OkHttp client and Retrofit instance and hands out lazily created
 * AccountApi and GatewayApi proxies. The first getInstance call builds the client with the release
 * log and token interceptors, plus body logging and the mock interceptor when openDebug was called
 * earlier, then picks the base URL from the stored server address when a context is available.
 * changeBaseUrl rebuilds Retrofit on the same client and drops the cached proxies so the next
 * create call uses the new address. Settings are read once in the constructor, so openDebug and
 * the context must be in place before the first getInstance.
 */
package com.fenrorel.ftnetworklibrary.util;

import com.fenrorel.ftnetworklibrary.api.AccountApi;
import com.fenrorel.ftnetworklibrary.api.GatewayApi;
import com.fenrorel.ftnetworklibrary.util.mock.HttpMocknterceptor;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftnetworklibrary.validate.ValidConvertFactory;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    private volatile OkHttpClient mOkHttpClient;
    private volatile Retrofit retrofit;
    private volatile AccountApi accountApi;
    private volatile GatewayApi gatewayApi;
    private static volatile RetrofitUtil retrofitUtil;
    private static final String REGEX_URL = "(http|https)://[^\\s]*/";

    public static final String BASE_URL = "https://openapi.gateway.example/";
    /**
     * Overwritten in the constructor by the stored address whenever a context exists, even if that
     * address then fails validation.
     */
    public static String SERVER_URL = BASE_URL;
    private static boolean isDebug;

    public static void openDebug() {
        isDebug = true;
    }

    private RetrofitUtil() {
        // Application interceptors run in the order added: the release log interceptor wraps the
        // token interceptor, which wraps the debug ones.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        //发布日志拦截器
        builder.addInterceptor(new HttpReleaseLogInterceptor());
        //token 验证拦截器
        builder.addInterceptor(new HttpTokenInterceptor());
        // Read once here, so calling openDebug after the first getInstance leaves the client
        // unchanged.
        if (isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);

            HttpMocknterceptor httpMocknterceptor = new HttpMocknterceptor();
            builder.addInterceptor(httpMocknterceptor);
        }
        mOkHttpClient = builder.build();

        // The server address stored by ModifyServerAddress is the base URL from the first call on.
        if (FTManagers.context != null) {
            SERVER_URL = UtilsSharedPreferences.getServerAddress(FTManagers.context);
        }
        // A missing or invalid stored address falls back to BASE_URL instead of failing.
        String baseUrl = isUrlLegal(SERVER_URL) ? SERVER_URL : BASE_URL;
        retrofit = createRetrofit(baseUrl);
    }

    public static RetrofitUtil getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (retrofitUtil == null) {
            synchronized (RetrofitUtil.class) {
                if (retrofitUtil == null) {
                    retrofitUtil = new RetrofitUtil();
                }
            }
        }
        return retrofitUtil;
    }

    public AccountApi createAccountApi() {
        // Built once per Retrofit instance and reused until changeBaseUrl clears it.
        if (accountApi == null) {
            accountApi = retrofit.create(AccountApi.class);
        }
        return accountApi;
    }

    public GatewayApi createGatewayApi() {
        if (gatewayApi == null) {
            gatewayApi = retrofit.create(GatewayApi.class);
        }
        return gatewayApi;
    }

    /**
     * The URL is not checked against REGEX_URL and SERVER_URL keeps its old value; if Retrofit
     * rejects a malformed URL it throws before the current instance is replaced.
     */
    public void changeBaseUrl(String url) {
        retrofit = createRetrofit(url);
        gatewayApi = null;
        accountApi = null;
    }

    private Retrofit createRetrofit(String baseUrl) {

        // Retrofit asks converter factories in the order added, so ValidConvertFactory gets the
        // first chance at each type and Gson handles the rest.
        return new Retrofit.Builder()
                .client(mOkHttpClient)
                .addConverterFactory(new ValidConvertFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public String getBaseUrl() {
        return retrofit != null ? retrofit.baseUrl().toString() : "";
    }

    private boolean isUrlLegal(String url) {
        return url != null && url.matches(REGEX_URL);
    }

    /**
     * Builds the singleton if needed, so the same setup order as getInstance applies.
     */
    public static OkHttpClient getOkHttpClient() {
        return getInstance().mOkHttpClient;
    }

}
