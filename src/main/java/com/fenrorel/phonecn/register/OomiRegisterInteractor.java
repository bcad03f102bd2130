/*
 * Contract for email registration, reporting a server rejection code, a transport error with its
 * request and exception, or success.
 */
package com.fenrorel.phonecn.register;

import com.squareup.okhttp.Request;

public interface OomiRegisterInteractor {
    interface OnRegisterFinishedListener {
        void onRegisterFailed(int errorCode);
        void onRegisterError(Request request, Exception e);
        void onSuccess();
    }
    void userRegister(String email, String password, final OnRegisterFinishedListener finishedListener);
}
