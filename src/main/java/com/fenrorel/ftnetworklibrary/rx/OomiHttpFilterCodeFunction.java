package com.fenrorel.ftnetworklibrary.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;

import io.reactivex.functions.Function;

/**
 * Passes a reply on unchanged when its code is success; any other code becomes an
 * OomiHttpCodeException carrying the code and note. T is the reply's own type, typed or raw.
 */
public class OomiHttpFilterCodeFunction<T> implements Function<T, T> {

    @Override
    public T apply(T result) throws Exception {
        HttpResult httpResult = (HttpResult) result;
        if (!Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
            throw new OomiHttpCodeException(String.valueOf(httpResult.getCode()), httpResult.getNote());
        }
        return result;
    }
}
