/*
 * Posts a JSON body asynchronously with the phone cookie and turns the reply into one of two
 * listener calls. A transport error, or a reply that fails to parse as JSON, reports failure. A
 * reply whose "code" equals ServerCode.OPERATE_SUCCESS reports success, and any other code reports
 * failure.
 */
package com.fenrorel.phonecn.register;

import com.fenrorel.network.OkHttpClientManager;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.server.ServerCode;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class OomiEmailResendImpl implements OomiEmailResendInteractor {
    @Override
    public void resendEmail(String url , String jsonInfo ,final OnEmailResendListener resendListener) {
        OkHttpClientManager.postAsynJson(url , PhoneBasicInfoUtil.getPhoneCookie() , jsonInfo , new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                resendListener.resendEmailFailed();
            }

            @Override
            public void onResponse(String response) {
                // A null response, or one whose "code" is missing or JSON null, calls neither
                // listener method.
                if (response != null) {
                    LogUtil.getInstance().d("FTphone_log_key_resend_email", "response : " + response);
                    try {
                        JSONObject JSON = new JSONObject(response);
                        if (!JSON.isNull("code")) {
                            // getInt throws on a non-numeric "code", which lands in the catch as a
                            // failure; for example {"code":1} calls resendEmailSucceed and
                            // {"code":6012} calls resendEmailFailed.
                            if (JSON.getInt("code") != ServerCode.OPERATE_SUCCESS) {
                                resendListener.resendEmailFailed();
                            } else {
                                resendListener.resendEmailSucceed();
                            }
                        }
                    } catch (Exception e) {
                        resendListener.resendEmailFailed();
                    }
                }
            }
        }, null);
    }
}
