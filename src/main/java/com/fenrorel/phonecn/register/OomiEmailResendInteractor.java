/*
 * Contract for resending an email, reporting only success or failure to a listener.
 */
package com.fenrorel.phonecn.register;

public interface OomiEmailResendInteractor {
    interface OnEmailResendListener {
        void resendEmailSucceed();
        void resendEmailFailed();
    }

    void resendEmail(String url ,String jsonInfo ,final OnEmailResendListener resendListener);
}
