/*
 * Callback contract for asynchronous NFC requests, separating successful results, thrown
 * exceptions and coded error conditions.
 */
package com.fenrorel.nfc;

import com.fenrorel.nfc.util.EnumErrorCode;

/**
 * 请求回调接口
 *
 *
 */
public interface RequestListener {

    // 获取数据成功回调，返回数据为object 类型，要根据具体情况进行强转
    void onComplete(Object object);
    void onException(NfcException nfcException);
    void onError(EnumErrorCode nfcErrorCode);

}
