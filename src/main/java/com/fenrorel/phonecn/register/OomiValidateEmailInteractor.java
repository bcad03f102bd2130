/*
 * Contract for checking an email verification code; the listener gets either the transport error
 * or the raw server reply.
 */
package com.fenrorel.phonecn.register;

import com.squareup.okhttp.Request;

public interface OomiValidateEmailInteractor {
    interface OnValidateEmailListener {
        void onValidateEmailError(Request request ,Exception e);
        void onValidateEmailSuccess(String response);
    }
    void validateEmail(String email ,String code ,final OnValidateEmailListener validateEmailListener);
}
