/*
 * Contract for logging in with a user name and password. The listener gets the user on success, or
 * one of five failure outcomes.
 */
package com.fenrorel.phonecn.account.login;

import com.fenrorel.phonecn.bean.UserBean;

public interface OomiLoginInteractor {
    void oomiLogin(String userName, String password, OnOomiLoginListener onOomiLoginListener);

    interface OnOomiLoginListener {
        void loginSucceed(UserBean userBean);

        void loginFailed();

        void loginTimeOut();

        void uesrnameError();

        void passwordError();

        void accountNotExist();
    }
}
