/*
 * Registers an account by email through an anonymous EmailRegisterUtil subclass and maps its
 * callbacks onto the finished listener. Transport errors pass through unchanged, and replies are
 * parsed for an integer "code".
 */
package com.fenrorel.phonecn.register;

import com.fenrorel.network.EmailRegisterUtil;
import com.fenrorel.phonecn.server.ServerCode;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class OomiRegisterInteractorImpl implements OomiRegisterInteractor {
    @Override
    public void userRegister(String email, String password, final OnRegisterFinishedListener finishedListener) {
        new EmailRegisterUtil() {
            @Override
            public void onEmailRegisterError(Request request, Exception e) {
                finishedListener.onRegisterError(request,e);
            }

            @Override
            public void onEmailRegisterResponse(String response) {
                try{
                    JSONObject JSON = new JSONObject(response);
                    // getInt throws when "code" is absent or not numeric, so the catch reports
                    // failure with code 0; for example {"code":102} gives onRegisterFailed(102)
                    // and {"code":1} gives onSuccess.
                    int code = JSON.getInt("code");
                    if(code != ServerCode.OPERATE_SUCCESS) {
                        finishedListener.onRegisterFailed(code);
                    } else {
                        finishedListener.onSuccess();
                    }
                } catch (Exception e) {
                    finishedListener.onRegisterFailed(0);
                }
            }
        }.emailRegister(email,password);
    }


}
