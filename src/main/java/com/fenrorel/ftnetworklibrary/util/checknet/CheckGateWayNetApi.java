/*
 * Retrofit service declaring a single parameterless POST to the connectivity-check path, answered
 * as an RxJava Observable of HttpResult.
 */
package com.fenrorel.ftnetworklibrary.util.checknet;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface CheckGateWayNetApi {

    @POST("v3/devmanagement/check_server_connectivity")
    Observable<HttpResult> checkServerConnectivity();
}
