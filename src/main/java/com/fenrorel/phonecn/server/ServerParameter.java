/*
 * JSON key names for the account request bodies, one nested interface per request. Fields in an
 * interface are implicitly public static final. Several groups reuse the same strings, so for
 * example EmailRegisterParam.EMAIL and EmailResetPWParam.EMAIL both yield "email".
 */
package com.fenrorel.phonecn.server;

public interface ServerParameter {
    interface EmailRegisterParam {
        String EMAIL = "email";
        String PASSWORD = "password";
        String CONFIRM_PASSWORD = "confirmPassword";
        /**
         * The verification code is sent under the key "code", the same key the interactors read
         * the result from in server replies.
         */
        String VERIFICATION_CODE = "code";
    }

    interface SendEmailCodeParam {
        String EMAIL = "email";
        String STATUS = "status";
        String LANGUAGE = "language";
    }

    interface EmailResetPWParam {
        String EMAIL = "email";
        String PASSWORD = "password";
        String CONFIRM_PASSWORD = "confirmPassword";
        String VERIFICATION_CODE = "code";
    }

    interface PhoneRegisterParam {
        String PHONE = "phone";
        String COUNTRYCODE = "countryCode";
        String PASSWORD = "password";
        String CONFIRM_PASSWORD = "confirmPassword";
        String VERIFICATION_CODE = "code";
    }

    interface SendPhoneCodeParam {
        String PHONE = "phone";
        String COUNTRYCODE = "countryCode";
        String STATUS = "status";
    }
}
