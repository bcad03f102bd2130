/*
 * Contract for confirming device authentication, reporting a token or a failure to a listener.
 */
package com.fenrorel.phonecn.account.login;

public interface DeviceConfirmAuthInteractor {

    interface AuthFinishListener {
        void authSucceed(String token);

        void authFailed();
    }

    void authentication(String url, String devType, AuthFinishListener mFinishListener);
}
