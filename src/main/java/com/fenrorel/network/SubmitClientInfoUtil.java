/*
 * Posts a client-info string asynchronously to the given URL, logging the URL and payload first;
 * the anonymous callback forwards failures and responses to this class's abstract onError and
 * onResponse.
 */
package com.fenrorel.network;

import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.fenrorel.nfc.util.LogUtil;
import com.squareup.okhttp.Request;

public abstract class SubmitClientInfoUtil {
	
	public void submitClientInfo(String url, String param) {
		LogUtil.getInstance().e("SubmitInfoUtil", "param  :  " + param + "===url   :  " + url);
		OkHttpClientManager.postAsyn(url, param, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// The qualified this is needed because the callback declares its own onError, so
				// an unqualified call would recurse into itself.
				SubmitClientInfoUtil.this.onError(request, e);
			}
			
			@Override
			public void onResponse(String msg) {
				SubmitClientInfoUtil.this.onResponse(msg);
			}
		}, null);
	}
	
	public abstract void onError(Request request, Exception e);
	
	public abstract void onResponse(String msg);
	
}
