/*
 * Validates an email code through an anonymous EmailValidateUtil subclass and forwards errors and
 * replies to the listener.
 */
package com.fenrorel.phonecn.register;

import com.fenrorel.network.EmailValidateUtil;
import com.fenrorel.nfc.util.LogUtil;
import com.squareup.okhttp.Request;

public class OomiValidateEmailInteractorImpl implements OomiValidateEmailInteractor {
    @Override
    public void validateEmail(String email, String code ,final OnValidateEmailListener validateEmailListener) {
        LogUtil.getInstance().d("OomiValidateEmailInteractorImpl","validateEmail ~");
        new EmailValidateUtil() {
            @Override
            public void onEmailValidateError(Request request, Exception e) {
                validateEmailListener.onValidateEmailError(request , e);
            }

            @Override
            public void onEmailValidateResponse(String response) {
                LogUtil.getInstance().d("FTphone_log_key_Email_Register","response : " + response);
                // The reply is passed on unparsed, so onValidateEmailSuccess only means a response
                // arrived; the receiver must read its "code" to learn whether the code was
                // accepted.
                validateEmailListener.onValidateEmailSuccess(response);
            }
        }.emailValidate(email, code);
    }

}
