/*
 * Contract for requesting an authentication token from a server, with the outcome reported once
 * through a success or failure listener.
 */
package com.fenrorel.phonecn.account.login;

public interface DeviceApplyAuthInteractor {
    interface ApplyAuthFinishListener {
        void applySucceed(String authenToken);
        void applyFailed();
    }

    void requestAuthentication(String applyAuthenUrl, String devType, ApplyAuthFinishListener listener);
}
