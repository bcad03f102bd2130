/*
 * Sends an apply-authentication request through an anonymous ApplyAuthenUtil and maps its two
 * callbacks onto the listener's applySucceed and applyFailed. A successful HTTP reply is parsed
 * with Gson into ApplyAuthenInfo, and the token comes from data.data.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.bean.ApplyAuthenInfo;
import com.fenrorel.network.ApplyAuthenUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

public class DeviceApplyAuthInteractorImpl implements DeviceApplyAuthInteractor {
    public DeviceApplyAuthInteractorImpl() {
    }

    @Override
    public void requestAuthentication(final String applyAuthenUrl, final String devType, final ApplyAuthFinishListener applyAuthFinishListener) {

        ApplyAuthenUtil applyAuthenUtil = new ApplyAuthenUtil() {
            // Holds the token taken from the last parsed response. It lives only inside this
            // anonymous instance and starts as an empty string.
            private String data = "";

            @Override
            public void onApplyAuthenResponse(String response) {
                LogUtil.getInstance().e("FTphone_log_keylogin_detail", "Apply Authentication Succeed  response  :" + response);

                try {
                    // A null getData() here throws NullPointerException. The catch below handles
                    // it, so the caller gets applyFailed.
                    ApplyAuthenInfo applyAuthenInfo = new Gson().fromJson(response, ApplyAuthenInfo.class);
                    // data is read before code is checked. applySucceed fires only when code == 1.
                    // Other codes, or any exception while parsing, call applyFailed.
                    data = applyAuthenInfo.getData().getData();

                    int i = applyAuthenInfo.getCode();

                    if (i == 1) {
                        applyAuthFinishListener.applySucceed(data);
                    } else {
                        applyAuthFinishListener.applyFailed();
                    }

                } catch (Exception e) {
                    applyAuthFinishListener.applyFailed();
                }
            }

            @Override
            public void onApplyAuthenError(Request request, Exception e) {
                LogUtil.getInstance().e("FTphone_log_keylogin_detail", "Apply Authentication Failed  request  :" + request.toString());

                // Transport-level errors also reach applyFailed.
                applyAuthFinishListener.applyFailed();
            }
        };
        // The request URL is the caller's base plus three query values. A base U, phone serial S
        // and devType T give U?uuid=S&devType=T&supportAlg=1. The phone cookie is passed
        // alongside.
        applyAuthenUtil.applyAuthen(applyAuthenUrl + "?uuid=" + PhoneBasicInfoUtil.getSerialNumber() + "&devType=" + devType + "&supportAlg=1", PhoneBasicInfoUtil.getPhoneCookie());
    }

}
