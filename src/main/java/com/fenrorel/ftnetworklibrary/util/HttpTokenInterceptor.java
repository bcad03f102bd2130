/*
 * Watches responses for error codes that mean the access token is no longer valid, refreshes the
 * token through the account API and replays the request once with new headers. The body is read
 * with the parent's buffering helpers and parsed into HttpResult; if its code is one of
 * TokenHelper's token codes and a bridge is set, a refresh runs under a lock on this instance. The
 * refresh reads Auid and RefreshToken from the bridge, stores the new access token under
 * Authorization through it, and asks for a new login when the refresh is rejected. Only a
 * successful refresh leads to a retry; every other outcome returns the first response.
 */
package com.fenrorel.ftnetworklibrary.util;

import android.text.TextUtils;

import com.fenrorel.ftnetworklibrary.account.linklevel.RefreshTokenForm;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.bridgeinterface.IHttpHeadersBridge;
import com.fenrorel.ftnetworklibrary.exception.OomiTokenRefreshException;
import com.fenrorel.ftnetworklibrary.linklevel.RefreshTokenInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiTokenRefreshFilterFunction;
import com.fenrorel.ftnetworklibrary.util.token.TokenHelper;
import com.fenrorel.nfc.util.FTLogUtil;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTokenInterceptor extends HttpReleaseLogInterceptor implements Interceptor {

    /**
     * Hides the parent's static field of the same name; HttpTokenInterceptor.setHttpHeadersBridge
     * sets only this one, so the parent's bridge has to be set separately.
     */
    private static IHttpHeadersBridge mBridge;
    public static final String TAG = "OOMI_TOKEN_MODULE";

    /**
     * Written by the refresh observer's callbacks and read back by refreshToken; reset to
     * REFRESHTOKEN_ERROR at the start of each refresh.
     */
    private int refreshResult = TokenHelper.REFRESHTOKEN_ERROR;//刷新结果的状态码，如果-1，则表示刷新失败


    public static void setHttpHeadersBridge(IHttpHeadersBridge bridge) {
        mBridge = bridge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Unlike the parent, the request is sent unchanged; headers are only replaced on the
        // retry.
        Request request = chain.request();

        Response response = chain.proceed(request);

        //接口路径最后一级
        String lastPath = getRequestLastPath(request);
        String json = getResponseText(response);

        if (json != null && !json.isEmpty()) {
            HttpResult result;
            try {
                // A text body that is not JSON, such as an HTML error page, throws here and the
                // response passes through untouched.
                result = gson.fromJson(json, HttpResult.class);
            } catch (JsonParseException e) {
                return response;
            }
            String code = result.getCode();
            // Without a bridge there is no refresh token to read, so token errors then reach the
            // caller as they are.
            if (TokenHelper.getValidateTokenCode().contains(code) && mBridge != null) {
                //接口验证失败就刷新
                FTLogUtil.getInstance().i(TAG, lastPath, "token need refresh ! ");
                // The token check and refresh calls themselves are exempt, so a failing refresh
                // request, which also passes through this interceptor, cannot start another
                // refresh.
                if (lastPath.contains("validate_token") || lastPath.contains("refresh_token")) {
                    return response;
                }
                FTLogUtil.getInstance().i(TAG, lastPath, "token prepare refresh ! ");
                // The lock on this instance lets one thread refresh at a time; with the single
                // client built by RetrofitUtil, threads that hit a token error together each
                // refresh in turn.
                synchronized (this) {
                    int refreshStatus = refreshToken(lastPath);
                    if (refreshStatus == TokenHelper.REFRESHTOKEN_SUCCESS) {
                        // The first response is closed before the retry so its connection is
                        // released; it is never returned afterwards.
                        response.close();
                        return newRequest(chain, lastPath);
                    }
                }
            }
        } else {
            return response;
        }
        return response;
    }

    private Response newRequest(Chain chain, String lastPath) throws IOException {
        // Headers come only from the bridge, read after updateUserInfo has stored the new access
        // token; the original request's headers, including any message-id, are not carried over.
        Headers headers = Headers.of(mBridge.getHeaders());
        Request newRequest = chain.request().newBuilder()
                .headers(headers)
                .build();
        // The retried response is returned without checking its code, so a second token error does
        // not trigger another refresh.
        Response newResponse = chain.proceed(newRequest);
        FTLogUtil.getInstance().i(TAG, lastPath, "newRequest!");
        return newResponse;
    }

    private int refreshToken(String lastPath) {

        FTLogUtil.getInstance().i(TAG, lastPath, "token start refresh ! ");
        refreshResult = TokenHelper.REFRESHTOKEN_ERROR;
        Map<String, String> userInfo = mBridge.getUserInfo();
        String auid = userInfo.get("Auid");
        String refreshTokenValue = userInfo.get("RefreshToken");
        RefreshTokenForm form = new RefreshTokenForm();
        form.setAuid(auid);
        form.setRefreshToken(refreshTokenValue);
        // The status is read right after subscribe returns; RxJava2CallAdapterFactory.create()
        // executes the call on the subscribing thread and no scheduler is applied here, which is
        // what lets the callbacks set refreshResult first.
        RetrofitUtil.getInstance().createAccountApi().refreshToken(form).map(new OomiTokenRefreshFilterFunction<>())
                .subscribe(new DefaultGlobalObserver<HttpResult<RefreshTokenInfo>>() {
                    @Override
                    public void onCustomNext(HttpResult<RefreshTokenInfo> httpResult) {
                        super.onCustomNext(httpResult);
                        RefreshTokenInfo refreshTokenInfo = httpResult.getData();
                        Map<String, String> map = new HashMap<>();
                        // Only Authorization is handed back; how it is merged into the stored user
                        // info is left to the bridge.
                        map.put("Authorization", refreshTokenInfo.getAccessToken());
                        mBridge.updateUserInfo(map);
                        refreshResult = TokenHelper.REFRESHTOKEN_SUCCESS;
                        FTLogUtil.getInstance().i(TAG, lastPath, "token  refresh success ! ");
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // This exception type marks the refresh as rejected, so the user is sent
                        // to log in again and the status is FAIL; any other error, such as a
                        // network failure, leaves ERROR and triggers no re-login.
                        if (e instanceof OomiTokenRefreshException) {
                            mBridge.needToReLogin();
                            refreshResult = TokenHelper.REFRESHTOKEN_FAIL;
                            FTLogUtil.getInstance().i(TAG, lastPath, "token  refresh fail ! ");
                        } else {
                            refreshResult = TokenHelper.REFRESHTOKEN_ERROR;
                            FTLogUtil.getInstance().i(TAG, lastPath, "token  refresh error ! ");
                        }
                    }
                });

        FTLogUtil.getInstance().i(TAG, lastPath, "token  refresh end ! ");
        return refreshResult;
    }

    private boolean iFNeedRefreshToken(Request request) {
        if (TextUtils.isEmpty(getLocalToken())) {
            return false;
        }
        return getLocalToken().equals(getRequestToken(request));
    }

    private String getRequestToken(Request request) {
        String token = "";
        if (request != null) {
            token = request.header("Authorization");
        }
        return token;
    }

    private String getLocalToken() {
        String localToken = "";
        if (mBridge != null) {
            localToken = mBridge.getHeaders().get("Authorization");
        }
        return localToken;
    }
}
