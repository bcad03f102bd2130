/*
 * Contract for checking a phone verification code posted to a given URL, reporting correct or
 * error.
 */
package com.fenrorel.phonecn.register;

public interface OomiValidatePhoneCode {

    interface OnValidatePhoneCodeListener {
        void phoneCodeCorrect();

        void phoneCodeError();
    }
    void  validatePhoneCode(String url ,String jsonInfo , OnValidatePhoneCodeListener phoneCodeListener);
}
