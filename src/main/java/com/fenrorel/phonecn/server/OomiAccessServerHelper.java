/*
 * Base class for a bare POST: accessServer sends the JSON body asynchronously with the phone
 * cookie and hands the outcome to whichever abstract callback the subclass implements. Unlike the
 * register interactors it does no parsing, so subclasses receive the reply string as it came back.
 */
package com.fenrorel.phonecn.server;

import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

public abstract class OomiAccessServerHelper {


    public void  accessServer(String url ,String jsonInfo) {
        OkHttpClientManager.postAsynJson(url , PhoneBasicInfoUtil.getPhoneCookie() , jsonInfo , new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                onGetBackError(request, e);
            }

            @Override
            public void onResponse(String response) {
                onGetBackResponse(response);
            }
        }, null);
    }

    public abstract void onGetBackResponse(String response);
    public abstract void onGetBackError(Request request, Exception e);

}
