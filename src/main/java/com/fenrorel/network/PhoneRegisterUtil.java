/*
 * Posts a phone-registration JSON body asynchronously, with the phone cookie attached, and hands
 * the outcome to a subclass; the anonymous callback forwards a failure to onPhoneRegisterError and
 * the raw response text to onPhoneRegisterResponse.
 */
package com.fenrorel.network;

import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

public abstract class PhoneRegisterUtil {
	
	public void phoneRegister(String url, String json) {
		OkHttpClientManager.postAsynJson(url, PhoneBasicInfoUtil.getPhoneCookie(), json, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				onPhoneRegisterError(request, e);
			}
			
			@Override
			public void onResponse(String info) {
				onPhoneRegisterResponse(info);
			}
		}, null);
	}
	
	protected abstract void onPhoneRegisterError(Request request, Exception e);
	
	protected abstract void onPhoneRegisterResponse(String info);
	
}
