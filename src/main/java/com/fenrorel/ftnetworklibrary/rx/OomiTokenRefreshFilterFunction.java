package com.fenrorel.ftnetworklibrary.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiTokenRefreshException;
import com.fenrorel.ftnetworklibrary.util.token.TokenHelper;

/**
 * Filter for the refresh_token reply: a code in TokenHelper's refresh list means the refresh
 * token itself was refused (OomiTokenRefreshException, the user must sign in again); other
 * failing codes are plain OomiHttpCodeExceptions.
 */
public class OomiTokenRefreshFilterFunction<T> extends OomiHttpFilterDataFunction<T> {

    @Override
    public HttpResult<T> apply(HttpResult<T> httpResult) throws Exception {
        if (TokenHelper.getRefreshTokenCode().contains(httpResult.getCode())) {
            throw new OomiTokenRefreshException(httpResult.getCode(), httpResult.getNote());
        }
        return super.apply(httpResult);
    }
}
