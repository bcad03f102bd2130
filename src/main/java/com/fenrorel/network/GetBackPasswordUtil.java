/*
 * Requests a password reset by email. getBackPassword builds the URL from the stored touchUrl base
 * or NetWorkUrl.BASE_URL, then adds /accounts/forgetPw and the URL-encoded email as a query
 * parameter. It issues a GET without a cookie and forwards the outcome to the hooks.
 */
package com.fenrorel.network;

import com.fenrorel.constant.data.NetWorkUrl;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class GetBackPasswordUtil {
    public void getBackPassword(String email) {
        String url = PreferencesDbImpl.getPreferencesDbValue("touchUrl");
        if (null == url) {
            url = NetWorkUrl.BASE_URL;
            url += "/accounts/forgetPw";
        } else {
            url += "/accounts/forgetPw";
        }
        // encode the address so characters like '+' or '&' survive the query string
        String encodedEmail = email;
        // A null email skips encoding, and concatenation then turns the query into email=null;
        // otherwise URLEncoder turns x+y&z into x%2By%26z.
        if (email != null) {
            try {
                encodedEmail = URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedEmail = email;
            }
        }
        url += "?email="+encodedEmail;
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
