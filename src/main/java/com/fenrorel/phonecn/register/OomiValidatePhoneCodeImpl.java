/*
 * Posts a phone-code check as JSON with the phone cookie and reports the verdict. It uses the same
 * decision rule as the email resend request. Transport errors and unparseable replies count as
 * errors, and only a "code" equal to ServerCode.OPERATE_SUCCESS counts as correct.
 */
package com.fenrorel.phonecn.register;

import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.server.ServerCode;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class OomiValidatePhoneCodeImpl implements OomiValidatePhoneCode {
    @Override
    public void validatePhoneCode(String url, String jsonInfo ,final OnValidatePhoneCodeListener phoneCodeListener) {
        OkHttpClientManager.postAsynJson(url , PhoneBasicInfoUtil.getPhoneCookie() , jsonInfo , new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                phoneCodeListener.phoneCodeError();
            }

            @Override
            public void onResponse(String response) {
                // If the response is null or carries no non-null "code", the listener is not
                // called at all, so the caller gets no verdict.
                if (response != null) {
                    LogUtil.getInstance().d("FTphone_log_key_validate_phone_code", "response : " + response);
                    try {
                        JSONObject JSON = new JSONObject(response);
                        if(!JSON.isNull("code")) {
                            // For example {"code":8001} gives phoneCodeError, and {"code":1} gives
                            // phoneCodeCorrect.
                            if(JSON.getInt("code") != ServerCode.OPERATE_SUCCESS) {
                                phoneCodeListener.phoneCodeError();
                            } else {
                                phoneCodeListener.phoneCodeCorrect();
                            }
                        }
                    } catch (Exception e) {
                        phoneCodeListener.phoneCodeError();
                    }
                }
            }
        }, null);
    }
}
