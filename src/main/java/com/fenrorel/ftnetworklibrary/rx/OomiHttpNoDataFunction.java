package com.fenrorel.ftnetworklibrary.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * For calls whose reply carries no data: a success code completes, any other code fails with
 * OomiHttpCodeException.
 */
public class OomiHttpNoDataFunction implements Function<HttpResult, CompletableSource> {

    @SuppressWarnings("unchecked")
    @Override
    public CompletableSource apply(HttpResult httpResult) throws Exception {
        new OomiHttpFilterCodeFunction<Object>().apply(httpResult);
        return Completable.complete();
    }
}
