/*
 * Email-validation screen actions: progress toggling, plus the raw error or raw server reply for
 * display.
 */
package com.fenrorel.phonecn.register;

import com.squareup.okhttp.Request;

public interface OomiValitateEmailView {
    void showValidateEmailProgress();
    void hideValidateEmailProgress();
    void validateEmailError(Request request ,Exception e);
    void validateEmailFinish(String response);
}
