/*
 * Runs the shared code check, then a null-data check, and returns the same reply object when both
 * pass. OomiHttpConvertFunction and OomiTokenRefreshFilterFunction build on this.
 */
package com.fenrorel.ftnetworklibrary.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpNoDataException;

import io.reactivex.functions.Function;

/**
 * Like OomiHttpFilterCodeFunction, and a successful reply must also carry data.
 */
public class OomiHttpFilterDataFunction<T> implements Function<HttpResult<T>, HttpResult<T>> {

    @Override
    public HttpResult<T> apply(HttpResult<T> httpResult) throws Exception {
        // The code check comes first, so a failing reply with null data throws
        // OomiHttpCodeException with its code, not OomiHttpNoDataException. The returned value is
        // not needed, because the check returns its argument.
        new OomiHttpFilterCodeFunction<HttpResult<T>>().apply(httpResult);
        if (httpResult.getData() == null) {
            throw new OomiHttpNoDataException();
        }
        return httpResult;
    }
}
