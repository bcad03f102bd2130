/*
 * Logs a user in by posting the given URL and parameters through an anonymous
 * OomiAccessServerHelper, then turns the server's answer into calls on OnOomiLoginListener. When
 * the reply carries a data object, Gson parses it into PhoneUserInfo, and the account id and token
 * are stored. When it has no data, only its numeric code is read. The code then picks a listener
 * callback, and on success the account id and user info are saved before loginSucceed. A transport
 * error, a null response or an exception while parsing ends in loginFailed.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.bean.PhoneUserInfo;
import com.fenrorel.phonecn.bean.UserBean;
import com.fenrorel.phonecn.server.OomiAccessServerHelper;
import com.fenrorel.phonecn.server.ServerCode;
import com.fenrorel.phonecn.utils.AccountUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.util.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class OomiLoginInteractorImpl implements OomiLoginInteractor {

    @Override
    public void oomiLogin(String loginUrl, String loginParam, final OnOomiLoginListener loginListener) {
        // With a null URL or parameter nothing is sent and the listener is never called, so the
        // caller gets no callback at all.
        if (loginUrl == null || loginParam == null) {
            LogUtil.getInstance().e(MyPhoneApp.TAG + "login_detail", "loginUrl or loginParam is null ");
            return;
        }
        // The callbacks below run when the request that accessServer starts at the end of this
        // expression completes.
        new OomiAccessServerHelper() {
            @Override
            public void onGetBackResponse(String response) {
                // The full response may carry the access token, so it is not logged here
                LogUtil.getInstance().e(MyPhoneApp.TAG + "login_detail", "login response received");
                if (response != null) {
                    try {
                        UserBean userInfo = null;

                        int code = 0;
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.isNull("data")) {
                            // Without data the code arrives as a string; a non-numeric value
                            // throws and is reported through the catch as loginFailed.
                            code = Integer.parseInt(jsonObject.getString("code"));
                            LogUtil.getInstance().e(MyPhoneApp.TAG + "login_detail", "login response ：" + response);
                        } else {
                            Gson gson = new Gson();
                            PhoneUserInfo phoneUserInfo = gson.fromJson(response, PhoneUserInfo.class);
                            code = phoneUserInfo.getCode();
                            LogUtil.getInstance().e(MyPhoneApp.TAG + "login_detail", "login account ：" + phoneUserInfo.getData().getAccountId());
                            userInfo = phoneUserInfo.getData();

                            // This runs before the code is checked, so any reply with data sets
                            // the P2P user to the MD5 of the account id and stores the token,
                            // whatever its code.
                            FTLinkManagers.setP2PUser(Md5Util.getMD5(userInfo.getAccountId()));
                            UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.ACCOUNTTOKEN, userInfo.getAccountAccessToken());
                        }

                        // Each known server code maps to its own callback; any other value,
                        // including the initial 0 when no code was read, falls to loginFailed.
                        switch (code) {
                            case ServerCode.OPERATE_SUCCESS:
                                UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.ACCOUNTID, userInfo.getAccountId());
                                AccountUtil.saveAccountInfo(userInfo);
                                loginListener.loginSucceed(userInfo);
                                break;

                            case ServerCode.ACCOUNT_NOT_EXIST:
                                loginListener.accountNotExist();
                                break;
                            case ServerCode.PASSWORD_ERROR:
                                loginListener.passwordError();
                                break;
                            // ACCOUNT_NO_EXIST is reported through uesrnameError, which is
                            // separate from the accountNotExist callback used for
                            // ACCOUNT_NOT_EXIST.
                            case ServerCode.ACCOUNT_NO_EXIST:
                                loginListener.uesrnameError();
                                break;

                            default:
                                loginListener.loginFailed();
                                break;

                        }
                    } catch (Exception e) {
                        loginListener.loginFailed();
                    }
                } else {
                    LogUtil.getInstance().e(MyPhoneApp.TAG + "login_detail", "登录时服务器返回参数的格式错误~ ");
                    loginListener.loginFailed();
                }
            }

            @Override
            public void onGetBackError(Request request, Exception e) {
                LogUtil.getInstance().e(MyPhoneApp.TAG + "login_detail", " request ： " + request.toString() + "login Exception  : " + e.toString());
                loginListener.loginFailed();
            }
        }.accessServer(loginUrl, loginParam);
    }
}
