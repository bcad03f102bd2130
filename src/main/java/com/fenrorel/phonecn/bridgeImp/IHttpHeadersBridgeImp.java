/*
 * Feeds the network layer HTTP headers and token data drawn from the stored login account.
 * getHeaders builds a new map on each call, adding Auid, Authorization, Guid and Language only
 * when each value is present, while getUserInfo supplies the Auid and refresh token.
 * updateUserInfo writes a renewed access token back to the account and marks it logged in, and
 * needToReLogin broadcasts ACTION_REFRESH_TOKEN_EXPIRED. init sets the context used for the
 * language lookup and that broadcast.
 */
package com.fenrorel.phonecn.bridgeImp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bridgeinterface.IHttpHeadersBridge;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.util.LanguageUtil;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class IHttpHeadersBridgeImp implements IHttpHeadersBridge {

    private Context context;

    public static IHttpHeadersBridgeImp newInstance() {
        return new IHttpHeadersBridgeImp();
    }

    /**
     * Until this runs, context is null and needToReLogin skips its broadcast.
     */
    public void init(Context c) {
        context = c;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        if (accountDO != null) {
            String auid = accountDO.getAuid();
            if (auid != null) {
                headers.put("Auid", auid);
            }
            String token = accountDO.getAccountAccessToken();
            if (token != null) {
                // The stored token is sent with a Bearer prefix: token abc becomes the header
                // value Bearer abc.
                headers.put("Authorization", "Bearer " + token);
            }
        }
        String phoneGuid = UtilsSharedPreferences.getPhoneGuid();
        if (phoneGuid != null) {
            headers.put("Guid", phoneGuid);
        }
        String language = LanguageUtil.getAppLanguage(context);
        if (!TextUtils.isEmpty(language)) {
            headers.put("Language", language);
        }
        return headers;
    }

    @Override
    public Map<String, String> getUserInfo() {
        Map<String, String> userInfo = new HashMap<>();
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        if (accountDO != null) {
            String auid = accountDO.getAuid();
            if (auid != null) {
                userInfo.put("Auid", auid);
            }
            String token = accountDO.getAccountRefreshToken();
            if (token != null) {
                userInfo.put("RefreshToken", token);
            }
        }
        return userInfo;
    }

    @Override
    public void updateUserInfo(Map<String, String> userInfo) {
        // The Authorization value is stored as the access token exactly as received; getHeaders
        // adds the Bearer prefix on later requests.
        String newAccessToken = userInfo.get("Authorization");
        AccountDO account = AccountDOImpl.getLoginAccount();
        // Precondition: a login account must exist, since the result is used without a null check.
        account.setAccountAccessToken(newAccessToken);
        account.setLogin(true);
        AccountDOImpl.updateAccountDO(account);
    }

    @Override
    public void needToReLogin() {
        if (context != null) {
            context.sendBroadcast(new Intent("ACTION_REFRESH_TOKEN_EXPIRED"));
        }
        FTLogUtil.getInstance().d("TOKENKneedToReLogin=========>");
    }

}
