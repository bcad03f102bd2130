/*
 * Presenter entry points for the register and email-validation screens, each with its own detach
 * call.
 */
package com.fenrorel.phonecn.register;

public interface OomiRegisterPresenter {
    void validateCredentials(String email, String password);
    void onDestroy();
    void validateEmailCredentials(String email, String code);
    void onValidateEmailDestroy();
}
