/*
 * Declares the callbacks a login screen implements: the wait dialog, navigation, and one view per
 * login error.
 */
package com.fenrorel.phonecn.account.login;

public interface OomiLoginView {

    void showWaitDialog();

    void hideWaitDialog();

    void skipToScanPage();

    void skipToHome();

    void openMenu();

    void usernameErrorView();

    void passwordErrorView();

    void usernameNotExist();

    void loginFailedView();

}
