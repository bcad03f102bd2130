/*
 * Fetches update-description text by an asynchronous GET from a caller-given URL and passes either
 * the raw response string, or the request and exception on failure, to the two abstract hooks a
 * subclass implements.
 */
package com.fenrorel.network;

import com.fenrorel.network.OkHttpClientManager.ResultCallback;
import com.squareup.okhttp.Request;

public abstract class UpdateDescriptionUtil {
	
	public void getUpdateDescription(String url) {
		OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				onUpdateDescriptionError(request, e);
			}
			
			@Override
			public void onResponse(String msg) {
				onUpdateDescriptionResponse(msg);
			}
		});
	}
	
	public abstract void onUpdateDescriptionError(Request request, Exception e);
	
	public abstract void onUpdateDescriptionResponse(String msg);
	
}
