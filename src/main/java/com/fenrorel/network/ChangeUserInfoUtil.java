/*
 * Sends a user-profile update. changeUserInfo hashes the current and new passwords with
 * Md5Util.getMD5Str and picks the server base from the stored touchUrl preference, falling back to
 * NetWorkUrl.BASE_URL. It then posts eight form fields, without a cookie, to that base's
 * /user/updateInfo path. The callback's error or raw response goes to the subclass hooks.
 */
package com.fenrorel.network;

import com.fenrorel.constant.data.NetWorkUrl;
import com.fenrorel.database.impl.PreferencesDbImpl;
import com.fenrorel.util.Md5Util;
import com.squareup.okhttp.Request;

public abstract class ChangeUserInfoUtil {
    public void changeUserInfo(String email, String userName, String pw, String newUserName, String newPw, String
            country, String address, String phone) {
        String pw_md5 = Md5Util.getMD5Str(pw);
        String newPw_md5 = null;
        // A null or empty new password is sent as an empty string instead of a hash, so the newPw
        // field is always present: newPw null or "" gives newPw "", while any other value is sent
        // hashed.
        if (newPw != null && newPw.length() > 0) {
            newPw_md5 = Md5Util.getMD5Str(newPw);
        } else {
            newPw_md5 = "";
        }
        //服务器地址，要写在这里
        String addr = null;
        String url = PreferencesDbImpl.getPreferencesDbValue("touchUrl");
        // Both branches append the same path: a stored base B gives B/user/updateInfo, and a
        // missing preference gives BASE_URL followed by /user/updateInfo.
        if (null == url) {
            url = NetWorkUrl.BASE_URL;
            addr = url + "/user/updateInfo";
        } else {
            addr = url + "/user/updateInfo";
        }
        OkHttpClientManager.Param emailParam = new OkHttpClientManager.Param("email", email);
        OkHttpClientManager.Param userNameParam = new OkHttpClientManager.Param("username", userName);
        OkHttpClientManager.Param pwParam = new OkHttpClientManager.Param("password", pw_md5);
        OkHttpClientManager.Param newUserNameParam = new OkHttpClientManager.Param("newUserName", newUserName);
        OkHttpClientManager.Param newPwParam = new OkHttpClientManager.Param("newPw", newPw_md5);
        OkHttpClientManager.Param countryParam = new OkHttpClientManager.Param("country", country);
        OkHttpClientManager.Param addressParam = new OkHttpClientManager.Param("address", address);
        OkHttpClientManager.Param phoneParam = new OkHttpClientManager.Param("phone", phone);
        OkHttpClientManager.postAsyn(addr, new OkHttpClientManager.Param[]{emailParam, userNameParam, pwParam,
                        newUserNameParam, newPwParam, countryParam, addressParam, phoneParam},
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        onChangeUserInfoError(request, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        onChangeUserInfoResponse(response);
                    }
                });
    }

    public abstract void onChangeUserInfoError(Request request, Exception e);

    public abstract void onChangeUserInfoResponse(String response);
}
