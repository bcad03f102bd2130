/*
 * Register screen actions the presenter calls: progress, two error markers and navigation.
 */
package com.fenrorel.phonecn.register;

public interface OomiRegisterView {
    void showProgress();
    void hideProgress();
    void setEmailError();
    void setPasswordError();
    void navigateToVerity();
}
