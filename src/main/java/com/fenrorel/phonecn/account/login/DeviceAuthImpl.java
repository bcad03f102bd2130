/*
 * Confirms device authentication with the server and hands the device token to AuthFinishListener.
 * An anonymous ConfirmAuthenUtil parses the reply with Gson into ConfirmAuthenInfo and reads
 * data.devToken.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.bean.ConfirmAuthenInfo;
import com.fenrorel.network.ConfirmAuthenUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.activity.ModifyServerAddress;
import com.fenrorel.util.PhoneBasicInfoUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

public class DeviceAuthImpl implements DeviceConfirmAuthInteractor {

    @Override
    public void authentication(String url, final String devType, final AuthFinishListener mFinishListener) {
        ConfirmAuthenUtil confirmAuthenUtil = new ConfirmAuthenUtil() {

            @Override
            public void onConfirmAuthenResponse(String response) {
                LogUtil.getInstance().e("login_detail", "Authentication Succeed");

                try {

                    ConfirmAuthenInfo confirmAuthenInfo = new Gson().fromJson(response, ConfirmAuthenInfo.class);
                    // If getData() returns null, NullPointerException is thrown here, and the
                    // catch turns it into authFailed.
                    String token = confirmAuthenInfo.getData().getDevToken();

                    // A null or empty token is only logged. The listener gets no call in that
                    // case; when parsing throws, authFailed is called.
                    if (token == null || "".equals(token)) {

                        LogUtil.getInstance().e("login_detail", "服务器有问题,找 Q 哥");

                    } else {

                        mFinishListener.authSucceed(token);
                    }
                } catch (Exception e) {
                    mFinishListener.authFailed();
                }
            }

            @Override
            public void onConfirmAuthenError(Request request, Exception e) {
                // authFailed is reached when the request fails or the response cannot be parsed.
                mFinishListener.authFailed();
            }

        };

        // Posts to the server address from ModifyServerAddress with "authen/confirm" appended. It
        // sends the phone cookie, the phone serial, the fixed platform string "Android" and the
        // given devType.
        confirmAuthenUtil.confirmAuthen(ModifyServerAddress.getServerUrl() + "authen/confirm", PhoneBasicInfoUtil.getPhoneCookie(), PhoneBasicInfoUtil.getSerialNumber(), "Android", devType);
    }

}
