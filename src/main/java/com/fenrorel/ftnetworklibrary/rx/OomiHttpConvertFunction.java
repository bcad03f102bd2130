package com.fenrorel.ftnetworklibrary.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;

import io.reactivex.functions.Function;

/**
 * Checks the code and the presence of data, then hands on the data alone.
 */
public class OomiHttpConvertFunction<T> implements Function<HttpResult<T>, T> {

    @Override
    public T apply(HttpResult<T> httpResult) throws Exception {
        return new OomiHttpFilterDataFunction<T>().apply(httpResult).getData();
    }
}
