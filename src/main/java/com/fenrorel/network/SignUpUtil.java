/*
 * Turns a SignUpBean into an asynchronous form POST and reports the result through abstract hooks;
 * signUp hashes both password fields, sends nine named parameters with the bean's cookie, and the
 * callback forwards errors and responses.
 */
package com.fenrorel.network;

import com.fenrorel.bean.SignUpBean;
import com.fenrorel.network.OkHttpClientManager.Param;
import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.fenrorel.util.Md5Util;
import com.squareup.okhttp.Request;

public abstract class SignUpUtil {
	
	public void signUp(String url, SignUpBean signUpBean) {
		// Both the password and its confirmation are replaced by their Md5Util hashes before
		// sending, while every other field goes out exactly as the bean holds it.
		String password = Md5Util.getMD5Str(signUpBean.getPassword());
		String rePassword = Md5Util.getMD5Str(signUpBean.getRePassword());
		
		OkHttpClientManager.postAsyn(url, signUpBean.getCookie(), new Param[] {
			new Param("devToken", signUpBean.getDevToken()),
			new Param("username", signUpBean.getUsername()),
			new Param("email", signUpBean.getEmail()),
			new Param("password", password),
			new Param("rePassword", rePassword),
			new Param("displayName", signUpBean.getDisplayName()),
			new Param("sex", signUpBean.getSex()),
			new Param("birthday", signUpBean.getBirthday()),
			new Param("address", signUpBean.getAddress())
		}, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				onSignUpError(request, e);
			}

			@Override
			public void onResponse(String msg) {
				onSignUpResponse(msg);
			}
		});
	}

	public abstract void onSignUpError(Request request, Exception e);
	
	public abstract void onSignUpResponse(String msg);
	
}
