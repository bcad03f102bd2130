/*
 * Decides from an error whether the gateway add-status check should pass as retryable. For an
 * OomiHttpCodeException, only codes in a fixed list pass, and a null code fails. Every other kind
 * of error passes.
 */
package com.fenrorel.phonecn.init.oob.utils;

import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.nfc.util.FTLogUtil;

import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.List;

public class CheckAddGatewayRetryPredicate implements Predicate<Throwable> {

    private static final List<String> retryCode = Arrays.asList("4349", "4353", "4334", "4356");

    @Override
    public boolean test(Throwable throwable) throws Exception {
        if (throwable instanceof OomiHttpCodeException) {
            final String code = ((OomiHttpCodeException) throwable).getCode();
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "Retry checkGatewayAddStatus返回码:" + code);
            return retryCode.contains(code);
        }
        return true;
    }
}
