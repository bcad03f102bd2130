/*
 * Sends a password-reset request as an asynchronous JSON POST carrying the phone cookie; the
 * callback routes an error to onResetError and the response text to onResetResponse, both of which
 * a subclass must implement.
 */
package com.fenrorel.network;

import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

public abstract class ResetPasswordUtil {
	
	public void resetPassword(String url, String param) {
		OkHttpClientManager.postAsynJson(url, PhoneBasicInfoUtil.getPhoneCookie(), param, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				onResetError(request, e);
			}
			
			@Override
			public void onResponse(String msg) {
				onResetResponse(msg);
			}
		}, null);
	}
	
	public abstract void onResetError(Request request, Exception e);
	
	public abstract void onResetResponse(String msg);
	
}
